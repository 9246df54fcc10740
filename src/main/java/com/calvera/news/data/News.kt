package com.calvera.news.data

import androidx.room.Entity
import androidx.room.PrimaryKey
import java.time.LocalDate

/**
 * A row of the news database's News table: which news item was viewed, with the fields the list
 * shows.
 */
@Entity
data class News(
    @PrimaryKey val id: Int,
    val viewed: Boolean,
    val publishedAt: LocalDate?,
    val title: String?,
    val descr: String?,
)
