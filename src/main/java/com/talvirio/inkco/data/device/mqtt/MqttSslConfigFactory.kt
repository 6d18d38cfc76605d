/*
 * Builds a HiveMQ client SSL config from PEM files bundled in the app's assets. create() first
 * applies the caller's settings to a restricted builder wrapper, then adds a trust manager from
 * the CA certificates and a key manager from the client certificate and private key. Each of these
 * is added only when its assets load; otherwise a warning is logged and that part is left unset.
 * The private-key path accepts PKCS#8 PEM, or PKCS#1 RSA PEM rewrapped into PKCS#8 with small DER
 * helpers.
 */
package com.talvirio.inkco.data.device.mqtt

import android.content.Context
import android.util.Base64
import android.util.Log
import com.hivemq.client.mqtt.MqttClientSslConfig
import java.security.KeyFactory
import java.security.KeyStore
import java.security.PrivateKey
import java.security.cert.CertificateFactory
import java.security.cert.X509Certificate
import java.security.spec.PKCS8EncodedKeySpec
import java.util.concurrent.TimeUnit
import javax.net.ssl.HostnameVerifier
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.TrustManagerFactory

class MqttSslConfigFactory(private val context: Context) {

    fun create(
        handshakeTimeoutSeconds: Long,
        configure: MqttClientSslConfigBuilder.() -> Unit = {},
    ): MqttClientSslConfig {
        // The caller's block runs before the asset-based factories are set, so a factory loaded
        // from assets is applied after any the caller supplied.
        val builder = MqttClientSslConfigBuilder(handshakeTimeoutSeconds)
            .apply(configure)

        val caCertificates = loadCertificates(CA_CERTIFICATE_PATH)
        if (caCertificates.isNotEmpty()) {
            builder.trustManagerFactory(loadTrustManagerFactory(caCertificates))
            Log.d(TAG, "Loaded MQTT CA certificate count=${caCertificates.size}")
        } else {
            Log.w(TAG, "MQTT CA certificate not found: $CA_CERTIFICATE_PATH")
        }

        val clientCertificates = loadCertificates(CLIENT_CERTIFICATE_PATH)
        val clientPrivateKey = loadPrivateKey(CLIENT_PRIVATE_KEY_PATH)
        // Mutual TLS needs both halves, so a certificate without a key, or a key without a
        // certificate, sets no key manager.
        if (clientCertificates.isNotEmpty() && clientPrivateKey != null) {
            builder.keyManagerFactory(loadKeyManagerFactory(clientPrivateKey, clientCertificates))
            Log.d(TAG, "Loaded MQTT client certificate count=${clientCertificates.size}")
        } else {
            Log.w(
                TAG,
                "MQTT client certificate or private key not found: $CLIENT_CERTIFICATE_PATH, $CLIENT_PRIVATE_KEY_PATH",
            )
        }

        return builder.build()
    }

    /**
     * generateCertificates reads every certificate in the stream, so a PEM bundle with three CA
     * certificates yields three entries. A malformed file throws out of create(), while a missing
     * file gives an empty list.
     */
    private fun loadCertificates(assetPath: String): List<X509Certificate> {
        val bytes = readAssetBytes(assetPath) ?: return emptyList()
        val factory = CertificateFactory.getInstance("X.509")
        return factory.generateCertificates(bytes.inputStream()).mapNotNull {
            it as? X509Certificate
        }
    }

    private fun loadPrivateKey(assetPath: String): PrivateKey? {
        val pem = readAssetText(assetPath) ?: return null
        // A PKCS#8 block is tried first, and a PKCS#1 RSA block is used only when no PKCS#8 block
        // is found.
        val keyBytes = decodePemBlock(pem, "PRIVATE KEY")
            ?: decodePemBlock(pem, "RSA PRIVATE KEY")?.toPkcs8RsaPrivateKey()
            ?: return null

        // PKCS#8 bytes do not say which KeyFactory to use, so RSA and then EC are tried, and the
        // first that parses wins. If neither parses, null is returned.
        return listOf("RSA", "EC").firstNotNullOfOrNull { algorithm ->
            runCatching {
                KeyFactory.getInstance(algorithm)
                    .generatePrivate(PKCS8EncodedKeySpec(keyBytes))
            }.getOrNull()
        }
    }

    private fun loadTrustManagerFactory(
        certificates: List<X509Certificate>,
    ): TrustManagerFactory {
        val keyStore = emptyKeyStore().apply {
            // Index-based aliases (mqtt_ca_0, mqtt_ca_1, ...) keep each certificate from
            // overwriting the previous entry.
            certificates.forEachIndexed { index, certificate ->
                setCertificateEntry("mqtt_ca_$index", certificate)
            }
        }
        return TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm()).apply {
            init(keyStore)
        }
    }

    private fun loadKeyManagerFactory(
        privateKey: PrivateKey,
        certificates: List<X509Certificate>,
    ): KeyManagerFactory {
        val keyStore = emptyKeyStore().apply {
            // KeyStore pairs the key with chain[0], so the first certificate in client.pem must be
            // the one matching the private key.
            setKeyEntry(
                CLIENT_CERTIFICATE_ALIAS,
                privateKey,
                KEY_PASSWORD,
                certificates.toTypedArray(),
            )
        }
        return KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm()).apply {
            init(keyStore, KEY_PASSWORD)
        }
    }

    private fun emptyKeyStore(): KeyStore {
        return KeyStore.getInstance(KeyStore.getDefaultType()).apply {
            // A KeyStore must be loaded before entries can be set, and load(null) initialises it
            // empty.
            load(null)
        }
    }

    /**
     * Every failure, including a missing asset, becomes null, which callers treat as "not
     * provided".
     */
    private fun readAssetBytes(assetPath: String): ByteArray? {
        return runCatching {
            context.assets.open(assetPath).use { it.readBytes() }
        }.onFailure {
            Log.d(TAG, "Asset not available: $assetPath, ${it.message}")
        }.getOrNull()
    }

    private fun readAssetText(assetPath: String): String? {
        return readAssetBytes(assetPath)?.toString(Charsets.UTF_8)
    }

    private fun decodePemBlock(pem: String, type: String): ByteArray? {
        val begin = "-----BEGIN $type-----"
        val end = "-----END $type-----"
        val startIndex = pem.indexOf(begin)
        val endIndex = pem.indexOf(end)
        // Only the first BEGIN and first END markers are used. A missing marker, or an END before
        // the BEGIN, means the block is absent.
        if (startIndex < 0 || endIndex < 0 || endIndex <= startIndex) return null

        // Trimming and dropping blank lines joins the wrapped Base64 body into one string before
        // decoding.
        val base64 = pem
            .substring(startIndex + begin.length, endIndex)
            .lineSequence()
            .map { it.trim() }
            .filter { it.isNotBlank() }
            .joinToString(separator = "")
        return Base64.decode(base64, Base64.DEFAULT)
    }

    // Wraps a PKCS#1 RSA private key into a PKCS#8 PrivateKeyInfo structure.
    private fun ByteArray.toPkcs8RsaPrivateKey(): ByteArray {
        val version = byteArrayOf(0x02, 0x01, 0x00)
        val algorithm = byteArrayOf(
            0x30, 0x0D,
            0x06, 0x09, 0x2A, 0x86.toByte(), 0x48, 0x86.toByte(), 0xF7.toByte(), 0x0D, 0x01, 0x01, 0x01,
            0x05, 0x00,
        )
        val octetString = derOctetString(this)
        // The result is a DER sequence holding the fixed version and algorithm prefixes, followed
        // by the original PKCS#1 bytes wrapped as an octet string.
        return derSequence(version + algorithm + octetString)
    }

    private fun derSequence(content: ByteArray): ByteArray {
        return byteArrayOf(0x30) + derLength(content.size) + content
    }

    private fun derOctetString(content: ByteArray): ByteArray {
        return byteArrayOf(0x04) + derLength(content.size) + content
    }

    private fun derLength(length: Int): ByteArray {
        // Short form applies below 128: a length of 100 is encoded as the single byte 0x64.
        if (length < 128) return byteArrayOf(length.toByte())
        val bytes = mutableListOf<Byte>()
        var value = length
        // Long form stores big-endian length bytes after a count byte. For 300 (0x012C) the loop
        // gives [0x01, 0x2C] and the result is 0x82 0x01 0x2C.
        while (value > 0) {
            bytes.add(0, (value and 0xFF).toByte())
            value = value ushr 8
        }
        return byteArrayOf((0x80 or bytes.size).toByte()) + bytes.toByteArray()
    }

    // Restricted view of the HiveMQ SSL config builder exposed to callers of create().
    class MqttClientSslConfigBuilder(handshakeTimeoutSeconds: Long) {
        /**
         * The handshake timeout is fixed at construction in seconds, and callers can only reach
         * the setters exposed below.
         */
        private val delegate: com.hivemq.client.mqtt.MqttClientSslConfigBuilder =
            MqttClientSslConfig.builder()
                .handshakeTimeout(handshakeTimeoutSeconds, TimeUnit.SECONDS)

        fun trustManagerFactory(factory: TrustManagerFactory) {
            delegate.trustManagerFactory(factory)
        }

        fun keyManagerFactory(factory: KeyManagerFactory) {
            delegate.keyManagerFactory(factory)
        }

        fun hostnameVerifier(verifier: HostnameVerifier) {
            delegate.hostnameVerifier(verifier)
        }

        fun build(): MqttClientSslConfig {
            return delegate.build()
        }
    }

    private companion object {
        const val TAG = "MqttSslConfigFactory"
        /**
         * These paths are relative to the app's assets root.
         */
        const val CA_CERTIFICATE_PATH = "mqtt/ca.pem"
        const val CLIENT_CERTIFICATE_PATH = "mqtt/client.pem"
        const val CLIENT_PRIVATE_KEY_PATH = "mqtt/client.key"
        const val CLIENT_CERTIFICATE_ALIAS = "mqtt_client"
        val KEY_PASSWORD = CharArray(0)
    }
}
