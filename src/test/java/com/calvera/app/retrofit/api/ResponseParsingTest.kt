/*
 * Parses XML bodies through ResponseConverterFactory with no network involved. declaredType reads
 * the first type argument of a CalveRaApi method's generic return type. convert asks the factory
 * for a converter for that type and runs it on the text, so each test picks its target DAO only by
 * method name.
 */
package com.calvera.app.retrofit.api

import com.calvera.app.daos.AccountDao
import com.calvera.app.daos.TreeListEntriesDao
import java.io.IOException
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The server's XML answers go through the app's ResponseConverterFactory into their DAOs, with the
 * types CalveRaApi declares.
 */
@RunWith(RobolectricTestRunner::class)
class ResponseParsingTest {

    private val factory = ResponseConverterFactory()

    /**
     * Uses the first method with that name. If its return type is not generic, the
     * ParameterizedType cast throws ClassCastException.
     */
    private fun declaredType(method: String): Type =
        (CalveRaApi::class.java.methods.first { it.name == method }.genericReturnType as ParameterizedType)
            .actualTypeArguments[0]

    /**
     * The converter is requested with no annotations and a null retrofit. The !! fails the test if
     * the factory returns no converter for the type.
     */
    private fun convert(method: String, xml: String): Any? =
        factory.responseBodyConverter(declaredType(method), emptyArray(), null)!!
            .convert(xml.toResponseBody("text/xml".toMediaType()))

    @Test
    fun resultPageIsReadWithEveryEntry() {
        val value = convert(
            "getTreeListEntries",
            """<?xml version="1.0" encoding="UTF-8"?>
            <documents>
              <query refdst="5"><name>Laws</name></query>
              <total>2</total>
              <cacheid>c1</cacheid>
              <listpane>
                <doc><base>LAW</base><nd>100</nd><dst>7</dst><header>Law A</header><act>ALWAYS</act></doc>
                <doc><base>LAW</base><nd>200</nd><header>Law B</header></doc>
              </listpane>
            </documents>"""
        ) as CacheValue<*>
        // For getTreeListEntries the declared type is a CacheValue wrapper, so the DAO sits in its
        // value.
        val dao = value.value as TreeListEntriesDao
        assertEquals(2, dao.total)
        // total comes from the total tag and entryCount from the two doc elements in listpane;
        // both are 2 here.
        assertEquals(2, dao.entryCount)
        assertEquals("100", dao.getEntry(0).nd)
        assertEquals("7", dao.getEntry(0).dst)
        assertEquals("Law A", dao.getEntry(0).header)
        // The first doc's act of ALWAYS is expected to make isAlways true and to mark the first
        // entry.
        assertTrue(dao.getEntry(0).isAlways)
        assertTrue(dao.isFirstEntryMarked)
        assertEquals("200", dao.getEntry(1).nd)
        // The second doc has no act tag, so hasAct is false.
        assertFalse(dao.getEntry(1).hasAct())
    }

    @Test
    fun accountIsReadFromItsOwnTags() {
        val dao = convert(
            "getAccount",
            "<account><login>ivanov</login><email>iv@example.org</email><fio>Ivanov I.</fio></account>"
        ) as AccountDao
        assertEquals("ivanov", dao.login)
        assertEquals("iv@example.org", dao.email)
        // fullName is read from the fio tag.
        assertEquals("Ivanov I.", dao.fullName)
    }

    @Test(expected = IOException::class)
    fun brokenAnswerFailsTheCall() {
        // The login tag is never closed before the account tag ends. The malformed body must make
        // convert throw IOException.
        convert("getAccount", "<account><login>ivanov</account>")
    }
}
