/*
 * Exercises NetworkAdapter's initialization state machine through TestAdapter, whose initMain
 * counts its calls and runs a swappable block. Each test calls initialize with a listener that
 * records "ok" or the error message, then advances the paused main looper to fire delayed work and
 * reads the numeric state. Together the tests pin a 15-second init timeout, an error state that
 * reverts after 30 seconds, and a 2-second retry when no activity is found. They also cover
 * verification, locked networks, skipping and the static-field reader.
 */
package com.velvovik.mediation

import android.content.ActivityNotFoundException
import android.os.Looper
import ads.AdSize
import com.velvovik.internal.services.ServiceHub
import exceptions.AdapterNotImplementedException
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

// NetworkAdapter's states, as its companion numbers them.
private const val STARTING = 1
private const val RUNNING = 2
/**
 * These are compared with adapter.state as raw numbers, so changing the companion's values breaks
 * these tests.
 */
private const val QUEUED = 71
private const val ERROR = 52
private const val TIMEOUT = 40

/**
 * Reports version "1" as both found and required, so verification passes unless verify is set. The
 * default onInit reports success at once.
 */
class TestAdapter(net: String = "test") : NetworkAdapter(net) {
    /**
     * A receiver lambda, so a test block can call the adapter's protected-looking callbacks such
     * as onInitialized directly.
     */
    var onInit: TestAdapter.() -> Unit = { onInitialized() }
    var verify: String? = null
    var inits = 0
    var privacy: PrivacySettings? = null
    override fun getVersionAndVerify() = "1"
    override fun getRequiredVersion() = "1"
    override fun getVerifyError() = verify
    override fun initMain() { inits++; onInit() }
    /**
     * Keeps the last settings pushed, for the migrateToMediation test.
     */
    override fun onUserPrivacyChanged(privacy: PrivacySettings) { this.privacy = privacy }
    fun skip() = skipInitialize()
}

@RunWith(RobolectricTestRunner::class)
class NetworkAdapterTest {
    private val calls = mutableListOf<String>()
    /**
     * Records one entry per listener callback: the error message, or "ok" when there is none.
     */
    private val listener = InitListener { calls += it.errorMessage ?: "ok" }
    private val adapter = TestAdapter()

    /**
     * Re-initializing the hub before each test also replaces its NetworkManager, so registrations
     * and locks do not carry over between tests.
     */
    @Before
    fun setUp() = ServiceHub.init(RuntimeEnvironment.getApplication())

    /**
     * Robolectric's main looper is paused, so posted and delayed runnables run only when the test
     * advances the clock here.
     */
    private fun idle(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    @Test
    fun initializesWhenNetworkFinishes() {
        adapter.initialize(listener)
        // Still RUNNING although initMain reported success synchronously; success is delivered
        // only after the looper runs.
        assertEquals(RUNNING, adapter.state)
        idle(10)
        assertTrue(adapter.isInitialized())
        // A second initialize on an initialized adapter answers its listener again without
        // rerunning initMain, and idling 15 s shows that no timeout fires.
        adapter.initialize(listener)
        idle(15_000)
        assertEquals(listOf("ok", "ok"), calls)
        assertEquals(1, adapter.inits)
    }

    @Test
    fun errorIsRestoredAfter30sAndRetrySucceeds() {
        adapter.onInit = { onInitialized("boom") }
        adapter.initialize(listener)
        idle(10)
        assertEquals(ERROR, adapter.state)
        // The clock is at 10 ms when initialize is called again; this call only reports the stored
        // "boom". ERROR still holds at 30 009 ms, and STARTING appears at 30 010 ms, 30 000 ms
        // after this call.
        adapter.initialize(listener)
        idle(29_999)
        assertEquals(ERROR, adapter.state)
        idle(1)
        assertEquals(STARTING, adapter.state)
        adapter.onInit = { onInitialized() }
        // This call passes no listener, yet the final "ok" still reaches the recorder given
        // earlier.
        adapter.initialize()
        idle(10)
        assertTrue(adapter.isInitialized())
        assertEquals(listOf("boom", "boom", "ok"), calls)
    }

    @Test
    fun timesOutAfter15s() {
        // With an empty onInit the adapter stays RUNNING through 14 999 ms, turns TIMEOUT at 15
        // 000 ms and reports "canceled by time out" once.
        adapter.onInit = {}
        adapter.initialize(listener)
        idle(14_999)
        assertEquals(RUNNING, adapter.state)
        idle(1)
        assertEquals(TIMEOUT, adapter.state)
        assertEquals(listOf("canceled by time out"), calls)
    }

    @Test
    fun failedVerificationSkipsInit() {
        adapter.verify = "bad version"
        // Verification runs before initMain. A non-null getVerifyError sets ERROR and errorMessage
        // with no idling, and initMain never runs.
        adapter.initialize(listener)
        assertEquals(ERROR, adapter.state)
        assertEquals("bad version", adapter.errorMessage)
        assertEquals(0, adapter.inits)
        assertEquals(listOf("bad version"), calls)
    }

    @Test
    fun initMainThrowingFailsInit() {
        adapter.onInit = { throw NoClassDefFoundError("com/net/Sdk") }
        // A NoClassDefFoundError from initMain is reported as "SDK Not Found", while other
        // exceptions pass on their own message; both arrive without idling.
        adapter.initialize(listener)
        TestAdapter("other").apply { onInit = { throw IllegalStateException("no app key") } }.initialize(listener)
        assertEquals(ERROR, adapter.state)
        assertEquals(listOf("SDK Not Found", "no app key"), calls)
    }

    @Test
    fun missingActivityRetriesAfter2s() {
        // The first call throws ActivityNotFoundException, which reaches no listener. At 1 999 ms
        // initMain has run once; by 2 010 ms the retry has run and delivered "ok".
        adapter.onInit = { if (inits == 1) throw ActivityNotFoundException() else onInitialized() }
        adapter.initialize(listener)
        idle(1_999)
        assertEquals(1, adapter.inits)
        idle(11)
        assertEquals(2, adapter.inits)
        assertEquals(listOf("ok"), calls)
    }

    @Test
    fun lockedNetworkIsQueuedUntilUnlocked() {
        val other = TestAdapter("other")
        // The adapter is registered in the hub's manager before another adapter locks the "test"
        // network name.
        ServiceHub.getNetworkManager().register(adapter)
        other.lockInitializeNetwork("test")
        // While locked, initialize reports the lock as an error message and parks in QUEUED
        // without calling initMain.
        adapter.initialize(listener)
        assertEquals(QUEUED, adapter.state)
        assertEquals(0, adapter.inits)
        adapter.onInit = {}
        other.unlockInitializeNetwork("test")
        // By this explicit initialize after unlocking, initMain has run exactly once. onInit was
        // emptied, so success comes only from the onInitialized call below.
        adapter.initialize(listener)
        assertEquals(1, adapter.inits)
        adapter.onInitialized()
        idle(10)
        assertTrue(adapter.isInitialized())
        assertEquals(listOf("Delayed init cause by locked another network", "ok"), calls)
    }

    @Test
    fun skipInitializeOnlyBeforeInit() {
        // Skipping before any initialize lets initialize answer "ok" without ever calling
        // initMain. Once init is running, skipping leaves the adapter uninitialized.
        adapter.skip()
        adapter.initialize(listener)
        assertEquals(listOf("ok"), calls)
        assertEquals(0, adapter.inits)
        val running = TestAdapter("other").apply { onInit = {} }
        running.initialize()
        running.skip()
        assertFalse(running.isInitialized())
    }

    @Test
    fun getConstValueReadsStaticField() {
        // getConstValue returns a static field's value as a string. A class that cannot be loaded
        // gives an empty string, but a loaded class lacking the field throws NoSuchFieldException.
        assertEquals("2147483647", adapter.getConstValue("java.lang.Integer", "MAX_VALUE"))
        assertEquals("", adapter.getConstValue("com.net.MissingSdk", "VERSION"))
        assertThrows(NoSuchFieldException::class.java) { adapter.getConstValue("java.lang.Integer", "VERSION") }
    }

    @Test
    fun migrateToMediationPushesPrivacy() {
        adapter.migrateToMediation("other", 1, AdInfo())
        // assertSame checks identity: the adapter receives the hub's own PrivacySettings object,
        // not a copy.
        assertSame(ServiceHub.getPrivacySettings(), adapter.privacy)
    }

    @Test
    fun defaultInitBannerIsNotImplemented() {
        // The base class's initBanner throws unless an adapter overrides it.
        assertThrows(AdapterNotImplementedException::class.java) { adapter.initBanner(AdInfo(), AdSize(320, 50)) }
    }
}
