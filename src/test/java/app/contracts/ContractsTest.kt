/*
 * Exercises three ActivityResultContracts. PermissionRequestContract asks for one permission
 * through the system request-permissions action, or answers at once when the permission is already
 * granted. MultipleUriContract.parseUris gathers URIs from a result intent.
 * PassthroughIntentContract launches a given intent unchanged.
 */
package app.contracts

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.ClipData
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import androidx.activity.result.contract.ActivityResultContracts.RequestMultiplePermissions
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ContractsTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val contract = PermissionRequestContract()

    /**
     * Builds a result intent holding the int array under the same extra key
     * RequestMultiplePermissions reads, so parseResult sees grant results in the form the system
     * delivers them.
     */
    private fun grants(vararg results: Int) =
        Intent().putExtra(RequestMultiplePermissions.EXTRA_PERMISSION_GRANT_RESULTS, results)

    @Test
    fun permissionRequestAsksTheSystemUnlessGrantedAndReadsTheGrant() {
        // The single permission is sent as a one-element array under EXTRA_PERMISSIONS, as the
        // multiple-permissions request expects.
        val intent = contract.createIntent(app, Manifest.permission.CAMERA)
        assertEquals(RequestMultiplePermissions.ACTION_REQUEST_PERMISSIONS, intent.action)
        assertArrayEquals(arrayOf(Manifest.permission.CAMERA), intent.getStringArrayExtra(RequestMultiplePermissions.EXTRA_PERMISSIONS))
        // A null synchronous result means the system dialog must be launched, because the
        // permission is not yet held.
        assertNull(contract.createSynchronousResult(app, Manifest.permission.CAMERA))

        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        // Once the shadow grants CAMERA, the contract answers true at once and no dialog is
        // needed.
        assertEquals(true, contract.createSynchronousResult(app, Manifest.permission.CAMERA)!!.value)

        assertTrue(contract.parseResult(Activity.RESULT_OK, grants(PackageManager.PERMISSION_GRANTED)))
        assertFalse(contract.parseResult(Activity.RESULT_OK, grants(PackageManager.PERMISSION_DENIED)))
        // A cancelled result code yields false even when the grant array says granted; a null
        // intent in the next line also gives false.
        assertFalse(contract.parseResult(Activity.RESULT_CANCELED, grants(PackageManager.PERMISSION_GRANTED)))
        assertFalse(contract.parseResult(Activity.RESULT_OK, null))
    }

    @Test
    fun urisComeFromDataThenClipItemsWithoutDuplicates() {
        val a = Uri.parse("content://x/a")
        val b = Uri.parse("content://x/b")
        val intent = Intent().setData(a)
        // The clip holds b and then a again, while data holds a; the result [a, b] shows data
        // comes first, then clip items in order, with the repeated a dropped.
        intent.clipData = ClipData.newRawUri("", b).apply { addItem(ClipData.Item(a)) }
        assertEquals(listOf(a, b), MultipleUriContract.parseUris(intent))
        // An intent with no data and no clip gives an empty list, not null.
        assertEquals(emptyList<Uri>(), MultipleUriContract.parseUris(Intent()))
    }

    @Test
    fun passthroughLaunchesTheGivenIntentAndWrapsTheResult() {
        val contract = PassthroughIntentContract()
        val intent = Intent("x")
        assertEquals(intent, contract.createIntent(app, intent))
        // parseResult wraps the result code and the intent into an ActivityResult without changing
        // either.
        val result = contract.parseResult(Activity.RESULT_OK, intent)
        assertEquals(Activity.RESULT_OK, result.resultCode)
        assertEquals(intent, result.data)
    }
}
