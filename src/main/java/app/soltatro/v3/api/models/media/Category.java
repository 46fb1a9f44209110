/*
 * Gson-mapped category record in which the JSON key "_id" fills id; CategoryAdapter reads name and
 * thumb to fill each row.
 */
package app.soltatro.v3.api.models.media;

import com.google.gson.annotations.SerializedName;

public class Category {

    @SerializedName("_id")
    public String id;

    @SerializedName("name")
    public String name;

    @SerializedName("thumb")
    public String thumb;

    @SerializedName("adults")
    public boolean adults;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
