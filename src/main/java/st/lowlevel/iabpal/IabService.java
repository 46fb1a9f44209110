package st.lowlevel.iabpal;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

import st.lowlevel.iabpal.models.ConfirmationBody;
import st.lowlevel.iabpal.models.IabResult;
import st.lowlevel.iabpal.models.StatusBody;

/**
 * Retrofit service for the IAB server.
 */
public interface IabService {

    /**
     * Check the users IAB status against the server.
     *
     * @param statusBody containing the users data.
     * @return status object.
     */
    @POST("status")
    Call<IabResult> getStatus(@Body StatusBody statusBody);

    /**
     * Confirm delivery of an item.
     *
     * @param confirmationBody containing the users data.
     * @return status object.
     */
    @POST("confirm")
    Call<IabResult> confirm(@Body ConfirmationBody confirmationBody);
    
}
