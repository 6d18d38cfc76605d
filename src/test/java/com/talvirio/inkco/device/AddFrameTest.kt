package com.talvirio.inkco.device

import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.talvirio.inkco.R
import com.talvirio.inkco.testing.App
import com.talvirio.inkco.testing.AppTest
import com.talvirio.inkco.testing.Backend
import com.talvirio.inkco.testing.DeviceSteps
import com.talvirio.inkco.testing.Screen
import com.talvirio.inkco.testing.StubBackend
import org.junit.Test

class AddFrameTest : AppTest() {
    @Test
    fun addFrame() {
        org.robolectric.shadows.ShadowLog.stream = System.out
        Backend.acceptPrivacy()
        val session = Backend.logIn()
        Backend.unbindFrame(session)
        DeviceSteps.phoneReady()
        App.launch()
        Screen.waitUntil(20_000, "add device") { Screen.find<View>(R.id.buttonAddDevice) != null }
        Screen.find<View>(R.id.buttonAddDevice)!!.performClick()
        runCatching { Screen.waitUntil(3000) { false } }
        val ad = App.context.getSystemService(android.bluetooth.BluetoothManager::class.java)!!.adapter
        println("LE scanner=" + ad.bluetoothLeScanner + " enabled=" + ad.isEnabled)
        Screen.waitUntil(what = "scan") { DeviceSteps.advertise("IJ_A1B2C3D4E5F6") }
        Screen.waitUntil(what = "device listed") { Screen.texts().contains("IJ_A1B2C3D4E5F6") }
        println("DUMP1\n" + Screen.dump())
        Screen.find<View>(R.id.buttonConnect)!!.performClick()
        Screen.waitUntil(30_000, "wifi select") { Screen.find<View>(R.id.recyclerWifiNetworks) != null }
        DeviceSteps.wifiAround(DeviceSteps.wifi("Home", 2437), DeviceSteps.wifi("Home5G", 5180))
        Screen.waitForText("Home")
        println("DUMP2\n" + Screen.dump())
        val list = Screen.find<RecyclerView>(R.id.recyclerWifiNetworks)!!
        list.getChildAt(0).performClick()
        Screen.waitUntil(what = "password") { Screen.find<View>(R.id.editWifiPassword) != null }
        Screen.find<EditText>(R.id.editWifiPassword)!!.setText("secret123")
        Screen.waitUntil { Screen.find<View>(R.id.buttonConnect)!!.isEnabled }
        Screen.find<View>(R.id.buttonConnect)!!.performClick()
        Screen.waitUntil(60_000, "done") { Screen.find<View>(R.id.buttonExploringAlbum) != null || Screen.find<View>(R.id.buttonReconnectNetwork) != null }
        println("DUMP3\n" + Screen.dump())
        println(StubBackend.output().joinToString("\n"))
    }
}
