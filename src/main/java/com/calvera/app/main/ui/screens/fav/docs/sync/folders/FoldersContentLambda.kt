/*
 * Draws the body of the folder screen: a full-size white lazy list, followed by a pull-to-refresh
 * indicator. The list shows a single placeholder item when there are no folders, and otherwise one
 * row per folder. All screen dependencies are captured at construction as Compose State holders or
 * view models. The rows receive the holders themselves rather than their current values, so each
 * FolderListItem reads the latest mode, moving folder and dialog flag on its own. Row creation
 * lives in a companion extension on LazyListScope that receives every dependency explicitly.
 */
package com.calvera.app.main.ui.screens.fav.docs.sync.folders

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.pulltorefresh.PullToRefreshDefaults
import androidx.compose.material3.pulltorefresh.PullToRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import app.search.FoldersInGroup
import com.calvera.app.main.ui.components.NullableStatePair
import com.calvera.app.main.ui.navigation.Navigation
import com.calvera.app.main.ui.screens.fav.docs.sync.folders.components.FolderOperationViewModel

@OptIn(ExperimentalMaterial3Api::class)
internal class FoldersContentLambda(
    private val foldersData: State<FoldersInGroup?>,
    private val mode: State<Mode>,
    private val selectionState: NullableStatePair,
    private val operationViewModel: FolderOperationViewModel,
    private val viewModel: FolderScreenViewModel,
    private val movingFolder: State<FoldersInGroup?>,
    private val navigation: Navigation,
    private val dialogState: MutableState<Boolean>,
    private val pullToRefreshState: PullToRefreshState,
    private val isRefreshingState: State<Boolean>
) {
    @Composable
    fun FoldersContent(
        paddingValues: PaddingValues
    ) {
        LazyColumn(
            modifier = Modifier
                .padding(paddingValues)
                .fillMaxSize()
                .background(Color.White),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The null-safe chain sends missing data and an empty item list to the same branch: a
            // null FoldersInGroup and zero items both produce one placeholder item.
            if (foldersData.value?.items.isNullOrEmpty()) {
                item {
                    // The empty-state content is emitted as a single list item, so the column's
                    // horizontal alignment centers it.
                    FoldersScreenSingletonsKt.lambda3(this)
                }
            } else {
                // Reached only when the item list is non-empty, which is what the non-null
                // assertion inside buildFolderList depends on.
                buildFolderList(
                    foldersData,
                    selectionState,
                    navigation,
                    viewModel,
                    mode,
                    operationViewModel,
                    movingFolder,
                    dialogState
                )
            }
        }
        // Pull-to-refresh indicator drawn over the list
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(paddingValues)
        ) {
            // Reading isRefreshingState here makes the indicator recompose whenever a refresh
            // starts or stops.
            PullToRefreshDefaults.Indicator(
                state = pullToRefreshState,
                isRefreshing = isRefreshingState.value,
                modifier = Modifier.align(Alignment.TopCenter)
            )
        }
    }


    companion object {


        /**
         * Written as an extension on LazyListScope so it can add rows directly inside the
         * LazyColumn builder. Because it lives in the companion and takes everything as
         * parameters, it reads no instance fields.
         */
        private fun LazyListScope.buildFolderList(
            foldersData: State<FoldersInGroup?>,
            selectionState: NullableStatePair,
            navigation: Navigation,
            viewModel: FolderScreenViewModel,
            mode: State<Mode>,
            operationViewModel: FolderOperationViewModel,
            movingFolder: State<FoldersInGroup?>,
            dialogState: MutableState<Boolean>
        ) {
            // Throws NullPointerException if called while the data is null. The only caller checks
            // for null or empty data first, in the same composition.
            val items = foldersData.value!!.items
            // Keys each row by folder id instead of by index, so per-row state follows its folder
            // when the list changes. Duplicate ids would make LazyColumn reject the keys.
            items(
                items.size,
                key = { item -> items[item].id },
                itemContent = {
                    FolderListItem(
                        items[it],
                        selectionState,
                        navigation,
                        viewModel,
                        mode,
                        operationViewModel,
                        movingFolder,
                        dialogState
                    )
                })
        }
    }
}
