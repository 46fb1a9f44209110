/*
 * Robolectric check that the manifest routes the Firebase messaging and instance-ID intents, and
 * the boot broadcast, to the app's components. Each service is started with its intent and must
 * stop itself.
 */
package app.soltatro.v3;

import android.app.Service;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PushBootTest {

    private static void deliver(Class<? extends Service> type, String action) {
        // setPackage confines the query to this app. The first matching service must be the
        // expected class, and an empty match fails with an exception.
        Intent intent = new Intent(action).setPackage("app.soltatro.v3").putExtra("body", "hi");
        assertEquals(type.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentServices(intent, 0).get(0).serviceInfo.name);
        Service service = Robolectric.buildService(type, intent).create().startCommand(0, 1).get();
        // The service must have called stopSelf while handling the start command.
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void registeredAndDropped() {
        deliver(MyFirebaseMessagingService.class, "com.google.firebase.MESSAGING_EVENT");
        deliver(MyFirebaseInstanceIDService.class, "com.google.firebase.INSTANCE_ID_EVENT");
        Intent boot = new Intent(Intent.ACTION_BOOT_COMPLETED);
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(boot).get(0) instanceof BootReceiver);
        // The broadcast is only sent; nothing after it is asserted.
        RuntimeEnvironment.getApplication().sendBroadcast(boot);
    }
}
