// Stand-in replacement of the app's web service: content from data/ plus each user's progress.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stubserver.StubServer.fail;
import static stubserver.StubServer.ok;

/**
 * Reads fixed content from JSON files in a directory once, in the constructor, and keeps each
 * user's progress in memory: completed days, started workouts, exercise notes and favourite
 * recipes. A workout day's category id is the workout's entry_id times 100 plus the 1-based day,
 * so workout 7 day 3 gives 703, and findDay turns an id back into a workout and day by searching.
 * Exercise ids in sets and body parts are replaced by the full exercise objects. A single counter,
 * nextId, numbers completions, notes and favourites. Workout days are listed ten to a page.
 */
class Content {
    // The days list pages by ten days and refetches the page that holds a changed day.
    private static final int PAGE = 10;

    private final JsonObject routines;
    private final JsonArray workouts, bodyParts, recipes, mealPlans;
    private final JsonObject mealDetails, weightRanges;
    private final Map<String, JsonObject> exercises = new HashMap<>();

    private final Map<String, String> completed = new HashMap<>();   // user/category -> completed_id
    private final List<Map<String, String>> started = new ArrayList<>();
    private final Map<String, List<Map<String, String>>> notes = new HashMap<>();   // user/exercise
    private final Map<String, Map<String, String>> favourites = new HashMap<>();   // user -> recipe -> fav_id
    private int nextId = 1;

    Content(File dir) throws IOException {
        JsonObject w = read(dir, "workouts.json").getAsJsonObject();
        routines = w.getAsJsonObject("routines");
        workouts = w.getAsJsonArray("workouts");
        bodyParts = read(dir, "body_parts.json").getAsJsonArray();
        recipes = read(dir, "recipes.json").getAsJsonArray();
        JsonObject m = read(dir, "meal_plans.json").getAsJsonObject();
        mealPlans = m.getAsJsonArray("plans");
        mealDetails = m.getAsJsonObject("details");
        weightRanges = read(dir, "weight_ranges.json").getAsJsonObject();
        for (JsonElement e : read(dir, "exercises.json").getAsJsonArray()) {
            exercises.put(str(e, "entry_id"), e.getAsJsonObject());
        }
    }

    private static JsonElement read(File dir, String name) throws IOException {
        try (Reader r = Files.newBufferedReader(new File(dir, name).toPath(), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(r);
        }
    }

    private static String str(JsonElement o, String key) {
        return o.getAsJsonObject().get(key).getAsString();
    }

    private static JsonObject find(JsonArray list, String id) {
        for (JsonElement e : list) {
            if (str(e, "entry_id").equals(id)) return e.getAsJsonObject();
        }
        return null;
    }

    // ---- workouts

    private static String categoryId(JsonObject workout, int day) {
        return String.valueOf(Integer.parseInt(str(workout, "entry_id")) * 100 + day);
    }

    /** The workout and 1-based day a category id names, or null. */
    private Object[] findDay(String categoryId) {
        for (JsonElement w : workouts) {
            int days = w.getAsJsonObject().getAsJsonArray("days").size();
            for (int day = 1; day <= days; day++) {
                if (categoryId(w.getAsJsonObject(), day).equals(categoryId)) return new Object[]{w, day};
            }
        }
        return null;
    }

    private JsonObject routine(JsonObject workout, int day) {
        return routines.getAsJsonObject(workout.getAsJsonArray("days").get(day - 1).getAsString());
    }

    /** A day's sets keyed "1".."N", each with its exercises written out in full. */
    private Map<String, Object> sets(JsonObject routine) {
        Map<String, Object> sets = new LinkedHashMap<>();
        for (JsonElement s : routine.getAsJsonArray("sets")) {
            JsonObject set = s.getAsJsonObject().deepCopy();
            JsonArray list = new JsonArray();
            for (JsonElement id : set.getAsJsonArray("excersise")) list.add(exercises.get(id.getAsString()));
            set.add("excersise", list);
            sets.put(String.valueOf(sets.size() + 1), set);
        }
        return sets;
    }

    Object workouts() {
        Map<String, JsonArray> byGender = new LinkedHashMap<>();
        byGender.put("Female", new JsonArray());
        byGender.put("Male", new JsonArray());
        for (JsonElement e : workouts) {
            JsonObject w = e.getAsJsonObject().deepCopy();
            w.remove("days");
            byGender.get(str(w, "workout_gender")).add(w);
        }
        return ok(null, Map.of("workouts", byGender));
    }

    Object workout(Accounts.User u, Map<String, String> p) {
        JsonObject w = find(workouts, p.get("workoutId"));
        if (w == null) return fail("workoutId", "Workout not found");
        int page = 1;
        try {
            page = Math.max(1, Integer.parseInt(p.getOrDefault("page", "")));
        } catch (NumberFormatException e) {
            // the body-circuit path sends page="" and means the first page
        }
        int days = w.getAsJsonArray("days").size();
        int total = (days + PAGE - 1) / PAGE;
        List<Object> categories = new ArrayList<>();
        for (int day = (page - 1) * PAGE + 1; day <= Math.min(days, page * PAGE); day++) {
            String id = categoryId(w, day);
            String done = completed.get(u.id + "/" + id);
            JsonObject routine = routine(w, day);
            Map<String, Object> c = new LinkedHashMap<>();
            c.put("day", String.valueOf(day));
            c.put("category_title", str(routine, "title"));
            c.put("category_entry_id", id);
            c.put("completed_id", done == null ? "" : done);
            c.put("completed", done == null ? "false" : "true");
            c.put("paid", str(w, "paid"));
            c.put("exercises", sets(routine));
            categories.add(c);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        for (String k : new String[]{"entry_id", "title", "program_name", "workout_gender", "type", "duration", "workout_image"}) {
            data.put(k, str(w, k));
        }
        data.put("workout_paid", str(w, "paid"));
        data.put("total_pages", total);
        data.put("last_page", page >= total);
        data.put("category", categories);
        return ok(null, Map.of("workout_data", data));
    }

    Object exerciseList(Accounts.User u, Map<String, String> p) {
        Object[] d = findDay(p.get("categoryId"));
        if (d == null) return fail("categoryId", "Workout day not found");
        Map<String, Object> api = new LinkedHashMap<>();
        api.put("isSubscribed", "1".equals(u.subscribed) ? "true" : "false");
        api.put("exercises", sets(routine((JsonObject) d[0], (Integer) d[1])));
        return ok(null, api);
    }

    Object markCompleted(Accounts.User u, Map<String, String> p) {
        String id = p.get("category_id");
        if (findDay(id) == null) return fail("category_id", "Workout day not found");
        if ("true".equalsIgnoreCase(p.get("completed"))) {
            completed.put(u.id + "/" + id, String.valueOf(nextId++));
        } else {
            completed.remove(u.id + "/" + id);
        }
        return ok("Workout updated", null);
    }

    List<Map<String, String>> started() {
        return started;
    }

    Object startWorkout(Accounts.User u, Map<String, String> p) {
        if (findDay(p.get("category_id")) == null) return fail("category_id", "Workout day not found");
        started.add(Map.of("user_id", u.id, "workoutId", p.getOrDefault("workoutId", ""),
                "category_id", p.get("category_id"), "day", p.getOrDefault("day", "")));
        return ok("Workout started", null);
    }

    // ---- notes

    Object addNote(Accounts.User u, Map<String, String> p) {
        String exercise = p.get("exercise_id");
        if (!exercises.containsKey(exercise)) return fail("exercise_id", "Exercise not found");
        Map<String, String> n = new LinkedHashMap<>();
        n.put("entry_id", String.valueOf(nextId++));
        for (String k : new String[]{"free_notes", "weight", "repetitions", "set_number"}) {
            n.put(k, p.getOrDefault(k, ""));
        }
        n.put("note_custom_date", p.getOrDefault("custom_date", ""));
        n.put("date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        notes.computeIfAbsent(u.id + "/" + exercise, k -> new ArrayList<>()).add(n);
        return ok("Note saved", null);
    }

    Object notes(Accounts.User u, Map<String, String> p) {
        List<Map<String, String>> list = notes.getOrDefault(u.id + "/" + p.get("exerciseId"), List.of());
        return ok(null, Map.of("notes", list));
    }

    // ---- exercises by body part

    Object bodyParts() {
        JsonArray list = new JsonArray();
        for (JsonElement e : bodyParts) {
            JsonObject b = e.getAsJsonObject().deepCopy();
            b.remove("exercises");
            list.add(b);
        }
        return ok(null, Map.of("body_parts", list));
    }

    Object bodyPartExercises(Map<String, String> p) {
        JsonObject found = find(bodyParts, p.get("bp_id"));
        if (found == null) return fail("bp_id", "Body part not found");
        JsonObject b = found.deepCopy();
        JsonArray list = new JsonArray();
        for (JsonElement id : found.getAsJsonArray("exercises")) list.add(exercises.get(id.getAsString()));
        // The list screen says "No exercises" only for a reply without a response.
        if (list.isEmpty()) return fail("bp_id", "No exercises for this body part");
        b.add("exercises", list);
        return ok(null, Map.of("body_parts", b));
    }

    // ---- meal plans and recipes

    Object weightRanges(Map<String, String> p) {
        // as on the profile screen, only "metric" is metric
        String unit = "metric".equalsIgnoreCase(p.get("metric")) ? "metric" : "imperial";
        String code = p.getOrDefault("code", "");
        JsonArray list = new JsonArray();
        for (JsonElement e : weightRanges.getAsJsonArray(unit)) {
            if (code.isEmpty() || str(e, "code").equalsIgnoreCase(code)) list.add(e);
        }
        return ok(null, Map.of("weight_categories", list));
    }

    Object mealPlans(Map<String, String> p) {
        Map<String, List<Object>> byGender = new LinkedHashMap<>();
        byGender.put("Female", new ArrayList<>());
        byGender.put("Male", new ArrayList<>());
        for (JsonElement e : mealPlans) {
            JsonObject m = e.getAsJsonObject();
            if (!str(m, "code").equalsIgnoreCase(p.getOrDefault("category", ""))) continue;
            if (!m.getAsJsonArray("weights").contains(new JsonPrimitive(p.getOrDefault("weight", "")))) continue;
            Map<String, String> plan = new LinkedHashMap<>();
            for (String k : new String[]{"entry_id", "title", "image", "paid"}) plan.put(k, str(m, k));
            byGender.get(str(m, "gender")).add(plan);
        }
        // No plan for this weight: mealplans is left out, which the app reports as "no meal plans".
        if (byGender.get("Female").isEmpty() && byGender.get("Male").isEmpty()) return ok(null, Map.of());
        return ok(null, Map.of("mealplans", byGender));
    }

    Object mealPlanDetail(Map<String, String> p) {
        JsonObject m = find(mealPlans, p.get("meal_id"));
        if (m == null) return fail("meal_id", "Meal plan not found");
        return ok(null, mealDetails.get(str(m, "detail")));
    }

    private JsonObject recipe(Accounts.User u, JsonObject r) {
        JsonObject c = r.deepCopy();
        String fav = favourites.getOrDefault(u.id, Map.of()).get(str(r, "entry_id"));
        // The app counts anything but "False" as a favourite.
        c.addProperty("favourited", fav == null ? "False" : "True");
        c.addProperty("fav_id", fav == null ? "" : fav);
        return c;
    }

    Object recipes(Accounts.User u, Map<String, String> p) {
        String ids = p.getOrDefault("recipe_ids", "");
        List<String> wanted = Arrays.asList(ids.split(","));
        JsonArray list = new JsonArray();
        for (JsonElement e : recipes) {
            if (ids.isEmpty() || wanted.contains(str(e, "entry_id"))) list.add(recipe(u, e.getAsJsonObject()));
        }
        return ok(null, Map.of("recipes", list));
    }

    Object recipeDetail(Accounts.User u, Map<String, String> p) {
        JsonObject r = find(recipes, p.get("recipe_id"));
        if (r == null) return fail("recipe_id", "Recipe not found");
        JsonArray list = new JsonArray();
        list.add(recipe(u, r));
        return ok(null, Map.of("recipes", list));
    }

    Object setFavourite(Accounts.User u, Map<String, String> p) {
        String recipe = p.get("recipe_id");
        if (find(recipes, recipe) == null) return fail("recipe_id", "Recipe not found");
        Map<String, String> favs = favourites.computeIfAbsent(u.id, k -> new LinkedHashMap<>());
        if (p.containsKey("entry_id")) {
            // entry_id (the fav_id) marks a removal; the detail screen may hold a stale one, so
            // the recipe id decides which favourite goes.
            favs.remove(recipe);
            return ok("Removed from favourites", null);
        }
        favs.computeIfAbsent(recipe, k -> String.valueOf(nextId++));
        return ok("Added to favourites", null);
    }
}
