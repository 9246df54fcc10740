/*
 * Draws a loading placeholder as a column of eight pairs of shimmering rounded bars, one full
 * width and one half width. The private SkeletonItem builds each bar from the caller's width and
 * padding plus a fixed height, a clip and a pale rose shimmer.
 */
package com.calvera.app.main.ui.components

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.calvera.app.main.ui.tools.shimmerEffect
import app.ui.theme.AppColors

@Composable
fun Skeleton(modifier: Modifier = Modifier) {
    Column(modifier = modifier) {
        // placeholder rows: a full-width line followed by a half-width line
        repeat(8) {
            SkeletonItem(Modifier.fillMaxWidth().padding(start = 16.dp, top = 16.dp, end = 16.dp))
            Spacer(Modifier.fillMaxWidth().height(8.dp))
            // fillMaxWidth(0.5f) comes before padding, so the 16 dp side insets are taken from
            // inside that half and the visible bar is half the width minus 32 dp.
            SkeletonItem(Modifier.fillMaxWidth(0.5f).padding(start = 16.dp, end = 16.dp, bottom = 12.dp))
        }
    }
}

@Composable
private fun SkeletonItem(modifier: Modifier) {
    // clip comes before shimmerEffect in the chain, so whatever shimmerEffect draws stays inside
    // the rounded 8 dp corners.
    Box(
        modifier.height(16.dp).clip(RoundedCornerShape(8.dp)).shimmerEffect(
            Color(AppColors.getPaleRose().toULong())
        )
    )
}
