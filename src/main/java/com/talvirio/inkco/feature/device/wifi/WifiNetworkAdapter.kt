/*
 * Shows the Wi-Fi networks found during provisioning in a RecyclerView and passes a tapped network
 * back through the constructor callback. Each list submitted to this ListAdapter is diffed against
 * the previous one by SSID. Each row's holder sets its click listener once when it is created. It
 * then remembers the network from its latest bind, so a tap always reports the row's current item.
 */
package com.talvirio.inkco.feature.device.wifi

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.talvirio.inkco.R
import com.talvirio.inkco.databinding.ItemProvisioningWifiBinding
import com.talvirio.inkco.device.wifi.model.ProvisioningWifiNetwork

class WifiNetworkAdapter(
    private val onNetworkClick: (ProvisioningWifiNetwork) -> Unit,
) : ListAdapter<ProvisioningWifiNetwork, WifiNetworkAdapter.WifiViewHolder>(WifiDiffCallback) {

    init {
        setHasStableIds(true)
    }

    /**
     * The stable id is the SSID's hash code widened to Long, so networks with equal SSIDs share an
     * id, matching the identity rule in areItemsTheSame.
     */
    override fun getItemId(position: Int): Long = getItem(position).ssid.hashCode().toLong()

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): WifiViewHolder {
        val binding =
            ItemProvisioningWifiBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false,
            )
        return WifiViewHolder(binding, onNetworkClick)
    }

    override fun onBindViewHolder(
        holder: WifiViewHolder,
        position: Int,
    ) {
        // The flag is true only at the final position, and it hides that row's divider.
        holder.bind(getItem(position), position == itemCount - 1)
    }

    private object WifiDiffCallback : DiffUtil.ItemCallback<ProvisioningWifiNetwork>() {
        /**
         * A network's identity is its SSID alone; areContentsTheSame compares the whole object
         * with equals, so a changed lock or signal level rebinds the row.
         */
        override fun areItemsTheSame(
            oldItem: ProvisioningWifiNetwork,
            newItem: ProvisioningWifiNetwork,
        ): Boolean = oldItem.ssid == newItem.ssid

        override fun areContentsTheSame(
            oldItem: ProvisioningWifiNetwork,
            newItem: ProvisioningWifiNetwork,
        ): Boolean = oldItem == newItem
    }

    class WifiViewHolder(
        private val binding: ItemProvisioningWifiBinding,
        private val onNetworkClick: (ProvisioningWifiNetwork) -> Unit,
    ) : RecyclerView.ViewHolder(binding.root) {
        private var currentNetwork: ProvisioningWifiNetwork? = null

        init {
            binding.root.setOnClickListener {
                // currentNetwork is null until the first bind, so a tap before then does nothing.
                currentNetwork?.let(onNetworkClick)
            }
        }

        fun bind(
            network: ProvisioningWifiNetwork,
            isLastItem: Boolean,
        ) {
            currentNetwork = network
            binding.textWifiName.text = network.ssid
            binding.imageWifiLock.visibility =
                if (network.requiresPassword) View.VISIBLE else View.GONE
            // Signal levels 3 and 2 pick their own icons; any other value, including 0, negative
            // or above 3, shows the one-bar icon.
            binding.imageWifiSignal.setImageResource(
                when (network.signalLevel) {
                    3 -> R.drawable.ic_wifi_signal_3
                    2 -> R.drawable.ic_wifi_signal_2
                    else -> R.drawable.ic_wifi_signal_1
                },
            )
            binding.viewDivider.visibility = if (isLastItem) View.GONE else View.VISIBLE
        }
    }
}
