package entity

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey
import java.time.LocalDateTime

/**
 * A stored auth process: the row of the AuthProcess table that AuthDatabase_Impl creates and
 * AuthProcessDao_Impl reads and writes.
 */
@Entity(
    tableName = "AuthProcess",
    indices = [Index("accessToken"), Index("ovAuthToken")],
)
data class RepositoryAuthEntry(
    @PrimaryKey
    val id: String,
    val accessToken: String,
    val createdAt: LocalDateTime = LocalDateTime.now(),
    val updatedAt: LocalDateTime = LocalDateTime.now(),
    val status: String?,
    val code: String?,
    val detail: String?,
    val ovBaseUrl: String?,
    val ovAuthToken: String?,
)
