// Stand-in for GeckoLib's BakedGeoModel: the bones loaded from a geo JSON file.
package software.bernie.geckolib.cache.object;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

import com.google.gson.JsonElement;

public class BakedGeoModel {
    private final Map<String, GeoBone> bones = new LinkedHashMap<>();

    /** Host: collects every object named in a "bones" array, at any depth of the geo JSON. */
    public BakedGeoModel(JsonElement geo) {
        collect(geo, false);
    }

    private void collect(JsonElement e, boolean isBone) {
        if (e.isJsonArray()) e.getAsJsonArray().forEach(c -> collect(c, isBone));
        if (!e.isJsonObject()) return;
        if (isBone && e.getAsJsonObject().has("name")) {
            bones.put(e.getAsJsonObject().get("name").getAsString(), new GeoBone());
        }
        e.getAsJsonObject().entrySet().forEach(en -> collect(en.getValue(), en.getKey().equals("bones")));
    }

    public Optional<GeoBone> getBone(String name) {
        return Optional.ofNullable(bones.get(name));
    }

    public Map<String, GeoBone> bones() {
        return bones;
    }
}
