/*
 * Checks that IabPalBuilder.build throws a RuntimeException with the matching message for each
 * required setting left unset. rejects() starts from a builder with every setting filled in, lets
 * the caller undo one, and expects exactly the given message.
 */
package st.lowlevel.iabpal;

import static org.junit.Assert.*;

import android.app.Activity;

import java.util.function.Consumer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IabPalBuilderTest {

    private void rejects(String message, Activity a, Consumer<IabPalBuilder> change) {
        IabPalBuilder b = new IabPalBuilder(a).setClientId("c").setItemId("i").setPrice("1.99")
                .setTitle("t").setUrl("http://localhost:18082/").setUserId("u");
        change.accept(b);
        try {
            b.build();
            // fail throws an AssertionError, which is not a RuntimeException, so the catch below
            // cannot swallow it when build wrongly succeeds.
            fail(message);
        } catch (RuntimeException e) {
            assertEquals(message, e.getMessage());
        }
    }

    @Test
    public void missingSettingsAreRejected() {
        Activity a = Robolectric.buildActivity(Activity.class).get();
        rejects("no activity passed", null, b -> { });
        rejects("no client id specified", a, b -> b.setClientId(null));
        rejects("no item id specified", a, b -> b.setItemId(null));
        // The cast selects the BigDecimal overload of setPrice, because a bare null would be
        // ambiguous with the String overload.
        rejects("no price specified", a, b -> b.setPrice((java.math.BigDecimal) null));
        rejects("no title specified", a, b -> b.setTitle(null));
        rejects("no url specified", a, b -> b.setUrl(null));
        rejects("no user id specified", a, b -> b.setUserId(null));
    }
}
