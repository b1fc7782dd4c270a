package app.launch

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class KeyValueStoreTest {

    @Test
    fun valuesWrittenThroughTheStoreAreReadBack() {
        // The Application from the manifest has opened the store.
        RuntimeEnvironment.getApplication()
        KeyValueStore.putValue(3, "CHECK_NOTIFICATION_PERMISSION_COUNT")
        KeyValueStore.putValue(true, "AL_OPEN_NOTI")
        KeyValueStore.putValue("en", "KEY_LANGUAGE")

        assertEquals(3, KeyValueStore.getInt("CHECK_NOTIFICATION_PERMISSION_COUNT", 0))
        assertTrue(KeyValueStore.getBoolean("AL_OPEN_NOTI", false))
        assertEquals("en", KeyValueStore.getString("KEY_LANGUAGE", ""))
        // A missing key gives the caller's default.
        assertFalse(KeyValueStore.getBoolean("MISSING_KEY", false))
    }
}
