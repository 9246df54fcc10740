package com.calvera

import kotlin.concurrent.thread
import org.junit.runner.Description
import org.junit.runner.notification.RunListener

/**
 * Surefire's listener (pom.xml): a test still running after 4 minutes has hung (the longest take
 * under one). The stacks of all threads are printed and the test's thread interrupted, which ends
 * a blocking wait; a minute later a fork that still hangs is ended, so the run reports it.
 */
class HangWatch : RunListener() {
    @Volatile private var test: Description? = null
    @Volatile private var since = 0L

    init {
        thread(isDaemon = true, name = "HangWatch") {
            var interrupted: Description? = null
            while (true) {
                Thread.sleep(5_000)
                val running = test ?: continue
                val time = System.currentTimeMillis() - since
                if (time > 240_000 && interrupted != running) {
                    System.err.println("HangWatch: ${running.displayName} has run ${time / 1000} s; the threads:")
                    // The test's own thread runs its class's code: it comes last, where a log's end shows it.
                    val (own, others) = Thread.getAllStackTraces().entries.partition { (_, stack) ->
                        stack.any { it.className.startsWith(running.className) }
                    }
                    (others + own).forEach { (t, stack) ->
                        System.err.println("\"${t.name}\" ${t.state}\n" + stack.joinToString("") { "\tat $it\n" })
                    }
                    own.forEach { it.key.interrupt() }
                    interrupted = running
                } else if (time > 300_000) {
                    System.err.println("HangWatch: ${running.displayName} still hangs; the fork ends")
                    Runtime.getRuntime().halt(1)
                }
            }
        }
    }

    override fun testStarted(description: Description) {
        since = System.currentTimeMillis()
        test = description
    }

    override fun testFinished(description: Description) {
        test = null
    }
}
