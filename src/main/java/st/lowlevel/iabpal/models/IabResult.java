package st.lowlevel.iabpal.models;

import proguard.annotation.KeepPublicClassMemberNames;

/**
 * Models the response from the server.
 */
@KeepPublicClassMemberNames
public class IabResult {

    /**
     * A primitive boolean, so it reads false unless the response sets it.
     */
    public boolean result;

}
