package com.talvirio.inkco.testing

import java.io.File
import java.net.InetSocketAddress
import java.net.Socket
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Starts the replacement backend (stubs/server: REST server, MQTT broker, frame stand-in) once per
 * test JVM, in its own process, and keeps what it prints (the SMS stand-in prints each code it sends).
 */
object StubBackend {
    private val lines = CopyOnWriteArrayList<String>()
    private var process: Process? = null

    @Synchronized
    fun ensureStarted() {
        if (process?.isAlive == true || listening()) return
        val java = File(System.getProperty("java.home"), "bin/java").path
        val started = ProcessBuilder(
            java, "-cp", System.getProperty("java.class.path"),
            "-Djava.awt.headless=true",
            "-Dstub.address=$address",
            "-Djdk.net.hosts.file=" + System.getProperty("jdk.net.hosts.file"),
            "-Dstub.keystore=" + System.getProperty("stub.keystore"),
            "-Dstub.keystorePassword=changeit",
            "stub.server.StubServer",
        ).redirectErrorStream(true).start()
        process = started
        Runtime.getRuntime().addShutdownHook(Thread { started.destroy() })
        Thread {
            started.inputStream.bufferedReader().forEachLine { line ->
                lines += line
                if (System.getProperty("stub.echo") != null) println("[stub] $line")
            }
        }.apply { isDaemon = true }.start()
        val deadline = System.currentTimeMillis() + 60_000
        while (lines.none { it.contains("STUB READY") }) {
            check(started.isAlive && System.currentTimeMillis() < deadline) {
                "replacement server did not start:\n" + lines.joinToString("\n")
            }
            Thread.sleep(100)
        }
    }

    /** Lines the server printed so far. */
    fun output(): List<String> = lines.toList()

    /** The last 4-digit code the SMS stand-in printed for [phone]. */
    fun lastCodeFor(phone: String): String? =
        lines.lastOrNull { it.startsWith("SMS to $phone:") }?.substringAfter(':')?.trim()

    val address: String get() = System.getProperty("stub.address", "127.0.0.1")

    private fun listening(): Boolean = runCatching {
        Socket().use { it.connect(InetSocketAddress(address, 443), 300) }
    }.isSuccess
}
