// The mediation host's part for a network adapter, under Robolectric: mvn -B -q test -Dtest=NetworkAdapterExample -Dsurefire.failIfNoSpecifiedTests=false
package example

import android.os.Looper
import com.velvovik.internal.services.ServiceHub
import com.velvovik.mediation.InitListener
import com.velvovik.mediation.NetworkAdapter
import com.velvovik.sdk.base.MainThreadScheduler
import java.time.Duration
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class NetworkAdapterExample {
    /**
     * Starts only when the main looper runs the onInitialized posted 500 ms after initMain.
     */
    class DemoAdapter(net: String) : NetworkAdapter(net) {
        override fun getVersionAndVerify() = "1.0"
        override fun getRequiredVersion() = "1.0"
        // The network's SDK reports its start half a second later.
        override fun initMain() = MainThreadScheduler.postDelayed(500) { onInitialized() }
    }

    @Test
    fun run() {
        ServiceHub.init(RuntimeEnvironment.getApplication())
        val manager = ServiceHub.getNetworkManager()
        val listener = InitListener { println("listener: ${it.net} initialized=${it.isInitialized()} error=${it.errorMessage}") }
        // Registered with the hub's manager before initialize; both adapters share the one
        // listener.
        val first = DemoAdapter("first").also(manager::register)
        first.initialize(listener)
        // Moves the main looper's clock on one second, past the 500 ms delay, so onInitialized
        // runs before the print.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        println("first: state=${first.state} initialized=${first.isInitialized()}")

        val second = DemoAdapter("second").also(manager::register)
        // second is initialized while first holds a lock under second's name. The print and the
        // idle after the unlock show the effect.
        first.lockInitializeNetwork("second")
        second.initialize(listener)
        println("second: state=${second.state} (queued)")
        first.unlockInitializeNetwork("second")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        println("both initialized: ${first.isInitialized() && second.isInitialized()}")
    }
}
