/*
 * Checks that ApiFolders reports the server's refusals when a folder request is made against the
 * stub server. Both the nested add and the delete of an unknown folder come back as a 404
 * HttpException in a failed Result, and the server's folder list is left untouched.
 */
package com.calvera.onlinex.api

import com.calvera.onlinex.OnlineStub
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.HttpException

/**
 * Server folders (req=api&origreq=folders) through ApiFolders and the loader, against the
 * online-server replacement.
 */
@RunWith(RobolectricTestRunner::class)
class ServerFoldersTest {

    private val stub = OnlineStub()
    private val server = stub.server
    /**
     * ApiFolders shares the stub's loader, so every request goes to the stub server.
     */
    private val api = ApiFolders(stub.loader)

    @After
    fun tearDown() = stub.close()

    @Test
    fun folderInsideAFolderIsRefused() {
        // Adding a folder under F3 is refused, because a folder may not hold another folder.
        val error = stub.call { api.addFolder("F3", "Inner") }.exceptionOrNull()
        assertTrue(error.toString(), error is HttpException && error.code() == 404)
        val missing = stub.call { api.deleteFolder("F99") }.exceptionOrNull()
        assertTrue(missing.toString(), missing is HttpException && missing.code() == 404)
        // The server still holds three folder items, so neither refused request changed anything.
        assertEquals(3, server.folderItems.size)
    }
}
