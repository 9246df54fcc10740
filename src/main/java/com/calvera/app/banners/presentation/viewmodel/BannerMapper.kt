/*
 * Converts banner data models into view-model types. toBannerData builds one BannerDataMessage per
 * source message; toButton maps image buttons, and toCancelButton and toApplyButton map the bottom
 * buttons. A set nextMessage becomes a next-screen action; otherwise toAction and toSnooze convert
 * the model action.
 */
package com.calvera.app.banners.presentation.viewmodel

import android.graphics.Color
import androidx.core.graphics.drawable.toBitmap
import com.calvera.app.banners.data.models.BannerActionModel
import com.calvera.app.banners.data.models.BannerButtonModel
import com.calvera.app.banners.data.models.getSnoozeTimeMs
import com.calvera.app.banners.presentation.add_ins.BannerController
import com.calvera.app.main.ui.tools.parseColorOrDefault

/**
 * Unrecognized types, empty included, give the same OpenMarketEffect as "rate"; "close" builds a
 * fresh CloseAction each call.
 */
fun BannerActionModel.toAction(): BannerAction = when (type) {
    "rate" -> OpenMarketEffect
    "sendEmail" -> BannerSendEmailAction(subj)
    "link" -> BannerOpenLinkAction(link)
    "close" -> CloseAction()
    else -> OpenMarketEffect
}

/**
 * Snooze is enabled exactly when the model's snooze flag is set.
 */
fun BannerActionModel.toSnooze(): SnoozeInfo {
    return SnoozeInfo(enabled = snooze, timeMs = getSnoozeTimeMs())
}

/**
 * Requires a non-null action: with none, the lateinit locals stay unset and reading them throws,
 * so callers check action first.
 */
fun BannerButtonModel.toButton(): BannerButton {
    lateinit var actionNew: BannerAction
    lateinit var snooze: SnoozeInfo
    if (action != null) {
        actionNew = action.toAction()
        snooze = action.toSnooze()
    }
    return BannerButton(
        action = actionNew,
        snoozeObj = snooze,
    )
}

/**
 * A non-empty nextMessage takes precedence: the button goes to that screen with snooze off and
 * zero time; otherwise action must be non-null or action!! throws.
 */
fun BannerButtonModel.toApplyButton(): BannerFilledButtonData {
    lateinit var actionNew: BannerAction
    lateinit var snooze: SnoozeInfo
    if (nextMessage.isNotEmpty()) {
        actionNew = BannerNextScreenAction(nextMessage)
        snooze = SnoozeInfo(false, 0)
    } else {
        actionNew = action!!.toAction()
        snooze = action.toSnooze()
    }

    // needArrow is true only for the exact decoration "arrow"; "Arrow" gives false.
    return BannerFilledButtonData(
        text = text,
        textColor = textColor.parseColorOrDefault(Color.BLACK),
        background = backgroundColor.parseColorOrDefault(Color.WHITE),
        needArrow = textDecoration == "arrow",
        button = BannerButton(actionNew, snooze),
    )
}

/**
 * Same mapping as toApplyButton.
 */
fun BannerButtonModel.toCancelButton(): BannerFilledButtonData {
    lateinit var actionNew: BannerAction
    lateinit var snooze: SnoozeInfo
    if (nextMessage.isNotEmpty()) {
        actionNew = BannerNextScreenAction(nextMessage)
        snooze = SnoozeInfo(false, 0)
    } else {
        actionNew = action!!.toAction()
        snooze = action.toSnooze()
    }

    return BannerFilledButtonData(
        text = text,
        textColor = textColor.parseColorOrDefault(Color.BLACK),
        background = backgroundColor.parseColorOrDefault(Color.WHITE),
        needArrow = textDecoration == "arrow",
        button = BannerButton(actionNew, snooze),
    )
}

/**
 * Every message gets the banner name passed in, so later dismiss and snooze calls made by message
 * name target the whole banner.
 */
fun BannerController.BannerPackage.toBannerData(name: String) = BannerData(
    name = name,
    messages = HashMap(),
    firstMessageId = banner.firstMessage
).apply {
    // The label selects the package's banner; inside apply, messages is the new BannerData map,
    // filled with one entry per source message under the same id.
    this@toBannerData.banner.messages.forEach { (messageId, newMsg) ->
        messages[messageId] = newMsg.let { message ->
            BannerDataMessage(
                name = name,
                messageId = messageId,
                image = message.img?.let {
                    // The button is mapped only when its action is present, meeting toButton's
                    // precondition; a missing downloaded image leaves img null.
                    BannerImageData(
                        img = it.downloadedImg?.toBitmap(),
                        button = if (it.button?.action != null) it.button.toButton() else null,
                    )
                },
                title = BannerTitleData(
                    text = message.title,
                    textColor = message.titleColor.parseColorOrDefault(Color.BLACK),
                ),
                subtitle = BannerSubtitleData(
                    text = message.subtitle,
                    textColor = message.subtitleColor.parseColorOrDefault(Color.BLACK),
                ),
                cancelButton = message.cancelButton?.let { button -> button.toCancelButton() },
                applyButton = message.okButton?.let { button -> button.toApplyButton() },
            )
        }
    }
}
