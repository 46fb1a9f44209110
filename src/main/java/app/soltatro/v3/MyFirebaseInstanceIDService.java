package app.soltatro.v3;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

/**
 * On token refresh, fetches the current instance ID token and discards it without storing or
 * sending it.
 */
public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {


    @Override
    public void onTokenRefresh() {
        FirebaseInstanceId.getInstance().getToken();
    }

}
