package st.lowlevel.iabpal.models;

import proguard.annotation.KeepPublicClassMemberNames;

/**
 * Models the request body sent to the server for a status.
 */
@KeepPublicClassMemberNames
public class StatusBody {

    /**
     * The annotation keeps these public names intact, so the serialized body keeps its keys.
     */
    public final String itemId;
    public final String userId;

    public StatusBody(String itemId, String userId) {
        this.itemId = itemId;
        this.userId = userId;
    }

}
