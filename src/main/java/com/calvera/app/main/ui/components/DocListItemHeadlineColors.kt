/*
 * Holds one color for each part of a document list item headline: error and warning status,
 * edition info, prefix, name and suffix. Instances come from either the theme preset or a single
 * shared color.
 */
package com.calvera.app.main.ui.components

import androidx.compose.ui.graphics.Color
import app.ui.theme.AppColors

/**
 * The private constructor leaves the companion's preset and uniform factory as the only ways to
 * create instances.
 */
data class DocListItemHeadlineColors private constructor(
    val errorStatus: Color,
    val warningStatus: Color,
    val editionInfo: Color,
    val prefix: Color,
    val name: Color,
    val suffix: Color,
) {
    companion object {
        /**
         * default colors
         */
        val Default = DocListItemHeadlineColors(
            errorStatus = Color(AppColors.getCrimson().toULong()),
            warningStatus = Color(AppColors.getAmber().toULong()),
            editionInfo = Color(AppColors.getMediumGray().toULong()),
            prefix = Color(AppColors.getBlack().toULong()),
            name = Color(AppColors.getDarkBlue().toULong()),
            suffix = Color(AppColors.getBlack().toULong()),
        )

        /**
         * same color for all
         */
        fun uniform(value: Color) = DocListItemHeadlineColors(
            errorStatus = value,
            warningStatus = value,
            editionInfo = value,
            prefix = value,
            name = value,
            suffix = value,
        )
    }
}
