package com.calvera.app.banners.presentation.viewmodel

/**
 * Отправка e-mail
 *
 * @param subject тема письма
 */
data class BannerSendEmailAction(val subject: String) : BannerExternalAction("sendEmail")
