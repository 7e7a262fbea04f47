package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The backend stand-in's memory: the tables of backend-data.json (users, courses, lives, orders…)
 * as the app has changed them since the start, and the two maps that say what each path reads
 * ("reads") and writes ("writes").
 *
 * <p>A read entry is the {@code data} of the reply, written as plain JSON with a few directives:
 * <ul>
 * <li>{"$ref": "table/id"}: one row, with any other keys of the entry added to it; an unknown id
 * is the error "-2" ("$optional": null instead).
 * <li>{"$table": name, "$where": {field: value}}: the rows of a table. A where value whose
 * parameter was not sent is no filter ("$strict": it matches nothing), "" matches an empty field,
 * "~x" a field containing x, "@x,y" a comma-separated field holding x or y, "[x,y" a field from x
 * to y (compared as text, as dates yyyy-MM-dd are; an empty bound is open), and a field holding a
 * list matches one of its elements; "$has": {"$table", "$where"} keeps the rows for which that
 * query finds one ("$if": "param|other" only when one was sent), "$none" those for which it finds none. "$desc" reverses the order, "$omit"
 * drops fields, "$sort": field (or a "$by" choosing one) orders by that number, highest first,
 * "$each": entry reads that entry on each match instead of the row ("$distinct": each different one once), "$pick": field
 * gives that field of the last match, "$last" the last match itself (null for none), "$count" the
 * number of matches ("$count": field, of the different values of that field), "$sum": field the sum of that field and "$any" whether there is one.
 * <li>{"$percent": [part, whole]}: 100 * part / whole, rounded (0 when whole is 0). {"$less": [a, b]}: a less b.
 * <li>{"$daysSince": seconds}: whole days from that epoch second to now (0 for a time to come).
 * <li>{"$by": "param|other", "$in": {value: entry} or "table"}: picks by a parameter; a missing
 * one takes "$else", an unknown value "$other", else the error "-2".
 * <li>{"$page": list}: one page (page/pageNum, limit/pageSize, 10 a page); data is the page and
 * pages/total sit beside it, or with "$as": "list" data is {list, pages, total}.
 * <li>{"$data": entry, "$top": {key: entry}, "$with": {name: "table/id"}}: keys the app reads
 * beside data, and rows bound by name ("table/id", or a {"$table", "$where"} query binding its
 * last match). {"$same": "other/path"} answers as that path does.
 * </ul>
 * Text may hold ${p.name} (a parameter), ${user.field}, ${.field} (the row being read),
 * ${name.field} (a bound row; fields may be dotted), ${it} and ${i} (element and index of an
 * "each" list), ${new} (the id just added), ${now} (milliseconds), ${seconds} and
 * ${seconds+N} (epoch seconds, N seconds on), ${today}, ${day+N} (dates), ${time} (date and minute) and ${files} (where the
 * stand-in serves files). Keys starting with "_" are never sent.
 *
 * <p>A write entry names the parameters it needs ("need") and the rows it binds ("with"), then
 * runs one operation or a list of them ("do"): {"add": table, "item": {…}} (once per element of
 * a sent list with "each"), {"set": "table/id", "item": {…}} (a field whose parameter was not sent
 * stays; {"$inc": n} adds n, which may be a "${p.name}"; the fields listed in "mine" are the
 * signed-in student's own: other students still read the row's value), {"remove": "table/id"},
 * {"clear": table, "where": {…}} ("strict": a where value not sent matches nothing), {"toggle": table, "where": {…}, "item": {…}} (the matching rows go,
 * or the item is added when none matches: a second collect or like takes the first back). "if"/"unless" ("param" or "param=value") make an operation
 * conditional ("if" may list several that must all hold), "optional" skips a set of a missing row. Its "reply" is read like a read entry;
 * without one the path's read entry answers.
 */
final class Store {

    /** An answer with an error code the app handles ("-1", "-2", "-3") and its message. */
    static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final String code;

        Fail(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    private static final Pattern WHOLE = Pattern.compile("^\\$\\{([^}]+)\\}$");
    private static final Pattern PART = Pattern.compile("\\$\\{([^}]+)\\}");
    private static final Pattern DAY = Pattern.compile("^day[+-]\\d+$");
    private static final Pattern SECONDS = Pattern.compile("^seconds[+-]\\d+$");

    private final JsonObject tables;
    private final JsonObject reads;
    private final JsonObject writes;
    private final JsonObject paid;
    private final JsonObject newUser;
    private final List<String> needUser = new ArrayList<>();
    private final List<String> noUser = new ArrayList<>();
    private int nextId = 50001;

    Store(JsonObject data) {
        tables = data.getAsJsonObject("tables");
        reads = data.getAsJsonObject("reads");
        writes = data.getAsJsonObject("writes");
        paid = data.getAsJsonObject("paid");
        newUser = data.getAsJsonObject("newUser");
        for (JsonElement e : data.getAsJsonArray("needUser")) {
            needUser.add(e.getAsString());
        }
        for (JsonElement e : data.getAsJsonArray("noUser")) {
            noUser.add(e.getAsString());
        }
    }

    /** The working context of one call: the request, the row being read, bound rows. */
    private static final class Ctx {
        final Request r;
        final Map<String, JsonObject> with;
        JsonObject self;
        JsonElement it;
        int index;
        String newId;

        Ctx(Request r) {
            this.r = r;
            this.with = new HashMap<>();
        }

        Ctx on(JsonObject row) {
            Ctx c = new Ctx(r);
            c.with.putAll(with);
            c.it = it;
            c.index = index;
            c.newId = newId;
            c.self = row;
            return c;
        }
    }

    synchronized boolean knows(String path) {
        return reads.has(path) || writes.has(path);
    }

    synchronized boolean needsUser(String path) {
        if (noUser.contains(path)) {
            return false;
        }
        for (String prefix : needUser) {
            if (path.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }

    /** Applies the path's write entry, if any, and returns the reply: data and keys beside it. */
    synchronized JsonObject answer(Request r) {
        Ctx c = new Ctx(r);
        JsonElement w = same(writes, r.path);
        if (w != null) {
            JsonObject write = w.getAsJsonObject();
            apply(write, c);
            if (write.has("reply")) {
                return reply(write.get("reply"), c);
            }
        }
        JsonElement read = same(reads, r.path);
        if (read != null) {
            return reply(read, c);
        }
        JsonObject empty = new JsonObject();
        empty.add("data", JsonNull.INSTANCE);
        return empty;
    }

    /** The entry for a path, following {"$same": "other/path"} to the entry it shares. */
    private static JsonElement same(JsonObject entries, String path) {
        JsonElement e = entries.get(path);
        while (e != null && e.isJsonObject() && e.getAsJsonObject().has("$same")) {
            e = entries.get(e.getAsJsonObject().get("$same").getAsString());
        }
        return e;
    }

    // ---------------------------------------------------------------- reading

    private JsonObject reply(JsonElement entry, Ctx c) {
        JsonElement node = select(entry, c);
        if (node.isJsonObject() && node.getAsJsonObject().has("$with")) {
            bind(node.getAsJsonObject().getAsJsonObject("$with"), c);
        }
        JsonObject out = new JsonObject();
        if (node.isJsonObject() && node.getAsJsonObject().has("$page")) {
            JsonObject o = node.getAsJsonObject();
            JsonObject page = page(o, c);
            if ("list".equals(str(o.get("$as")))) {
                out.add("data", page);
            } else {
                for (Map.Entry<String, JsonElement> f : page.entrySet()) {
                    out.add("list".equals(f.getKey()) ? "data" : f.getKey(), f.getValue());
                }
            }
            top(o, c, out);
        } else if (node.isJsonObject() && (node.getAsJsonObject().has("$data")
                || node.getAsJsonObject().has("$top"))) {
            JsonObject o = node.getAsJsonObject();
            out.add("data", o.has("$data") ? resolve(o.get("$data"), c) : JsonNull.INSTANCE);
            top(o, c, out);
        } else {
            out.add("data", resolve(node, c));
        }
        return out;
    }

    private void top(JsonObject o, Ctx c, JsonObject out) {
        if (o.has("$top")) {
            for (Map.Entry<String, JsonElement> f : o.getAsJsonObject("$top").entrySet()) {
                out.add(f.getKey(), resolve(f.getValue(), c));
            }
        }
    }

    /** Unwraps "$by" choices down to the entry chosen by the request's parameters. */
    private JsonElement select(JsonElement node, Ctx c) {
        while (node.isJsonObject() && node.getAsJsonObject().has("$by")) {
            JsonObject o = node.getAsJsonObject();
            String names = o.get("$by").getAsString();
            String value = null;
            for (String name : names.split("\\|")) {
                value = c.r.param(name);
                if (value != null) {
                    break;
                }
            }
            if (value == null) {
                if (!o.has("$else")) {
                    throw new Fail("-2", "缺少参数 " + names);
                }
                node = o.get("$else");
                continue;
            }
            JsonElement in = o.get("$in");
            if (in.isJsonPrimitive()) {
                JsonObject ref = new JsonObject();
                ref.addProperty("$ref", in.getAsString() + "/" + value);
                node = ref;
            } else if (in.getAsJsonObject().has(value)) {
                node = in.getAsJsonObject().get(value);
            } else if (o.has("$other")) {
                node = o.get("$other");
            } else {
                throw new Fail("-2", "不存在 " + names + "=" + value);
            }
        }
        return node;
    }

    private JsonElement resolve(JsonElement node, Ctx c) {
        if (node == null || node.isJsonNull()) {
            return JsonNull.INSTANCE;
        }
        if (node.isJsonPrimitive()) {
            if (node.getAsJsonPrimitive().isString()) {
                JsonElement v = fill(node.getAsString(), c);
                return v == null ? JsonNull.INSTANCE : v;
            }
            return node;
        }
        if (node.isJsonArray()) {
            JsonArray out = new JsonArray();
            for (JsonElement e : node.getAsJsonArray()) {
                out.add(resolve(e, c));
            }
            return out;
        }
        node = select(node, c);
        if (!node.isJsonObject()) {
            return resolve(node, c);
        }
        JsonObject o = node.getAsJsonObject();
        if (o.has("$ref")) {
            String key = text(o.get("$ref"), c);
            if (o.has("$optional") && !exists(key)) {
                return JsonNull.INSTANCE;
            }
            JsonObject row = row(find(key), c);
            for (Map.Entry<String, JsonElement> f : o.entrySet()) {
                if (!f.getKey().startsWith("_") && !f.getKey().startsWith("$")) {
                    row.add(f.getKey(), resolve(f.getValue(), c));
                }
            }
            return row;
        }
        if (o.has("$table")) {
            return rows(o, c);
        }
        if (o.has("$page")) {
            return page(o, c);
        }
        if (o.has("$daysSince")) {
            long since = (long) parse(str(resolve(o.get("$daysSince"), c)));
            return new JsonPrimitive(Math.max(0, (System.currentTimeMillis() / 1000 - since) / 86400));
        }
        if (o.has("$less")) {
            JsonArray of = o.getAsJsonArray("$less");
            return new JsonPrimitive((long) (parse(str(resolve(of.get(0), c))) - parse(str(resolve(of.get(1), c)))));
        }
        if (o.has("$percent")) {
            JsonArray of = o.getAsJsonArray("$percent");
            double whole = parse(str(resolve(of.get(1), c)));
            return new JsonPrimitive(whole == 0 ? 0 : Math.round(100 * parse(str(resolve(of.get(0), c))) / whole));
        }
        JsonObject out = new JsonObject();
        for (Map.Entry<String, JsonElement> f : o.entrySet()) {
            if (!f.getKey().startsWith("_") && !f.getKey().startsWith("$")) {
                out.add(f.getKey(), resolve(f.getValue(), c));
            }
        }
        return out;
    }

    private JsonObject row(JsonObject row, Ctx c) {
        Ctx on = c.on(row);
        JsonObject out = new JsonObject();
        JsonObject fields = row.deepCopy();
        JsonElement mine = row.get("_mine");
        if (mine != null && c.r != null && c.r.user != null && mine.getAsJsonObject().has(str(c.r.user.get("studentId")))) {
            for (Map.Entry<String, JsonElement> f : own(row, str(c.r.user.get("studentId"))).entrySet()) {
                fields.add(f.getKey(), f.getValue());
            }
        }
        for (Map.Entry<String, JsonElement> f : fields.entrySet()) {
            if (!f.getKey().startsWith("_")) {
                out.add(f.getKey(), resolve(f.getValue(), on));
            }
        }
        return out;
    }

    /**
     * A field of a row as the signed-in student sees it: the student's own value (kept under
     * "_mine", by studentId, by a write with "mine") before the row's.
     */
    private static JsonElement get(JsonObject row, String field, Request r) {
        JsonElement mine = row.get("_mine");
        JsonElement own = mine == null || r == null || r.user == null ? null
                : mine.getAsJsonObject().get(str(r.user.get("studentId")));
        return own != null && own.getAsJsonObject().has(field) ? own.getAsJsonObject().get(field) : row.get(field);
    }

    /**
     * The rows of "$table" that match "$where". "$strict": a where value whose parameter is
     * missing matches nothing. "$pick": the named field of the last match instead of the rows.
     * "$count": the number of matches, "$any" whether there is one, "$last" the last match alone.
     * "$omit": fields left out of each row. "$each": an entry read on each match instead of the row.
     */
    private JsonElement rows(JsonObject o, Ctx c) {
        boolean strict = o.has("$strict") && o.get("$strict").getAsBoolean();
        List<JsonObject> found = match(o.get("$table").getAsString(),
                o.has("$where") ? o.getAsJsonObject("$where") : null, c, strict);
        if (o.has("$desc") && o.get("$desc").getAsBoolean()) {
            Collections.reverse(found);
        }
        String by = o.has("$sort") ? str(select(o.get("$sort"), c)) : "";
        if (!by.isEmpty()) {
            found.sort(Comparator.comparingDouble(row -> -parse(str(get(row, by, c.r)))));
        }
        if (o.has("$count") && o.get("$count").getAsJsonPrimitive().isString()) {
            // the number of different values of that field among the matches
            return new JsonPrimitive(found.stream().map(row -> str(get(row, o.get("$count").getAsString(), c.r))).distinct().count());
        }
        if (o.has("$count")) {
            return new JsonPrimitive(found.size());
        }
        if (o.has("$sum")) {
            double sum = 0;
            for (JsonObject row : found) {
                sum += parse(str(resolve(get(row, o.get("$sum").getAsString(), c.r), c.on(row))));
            }
            return new JsonPrimitive(sum == Math.rint(sum) ? (Number) (long) sum : sum);
        }
        if (o.has("$any")) {
            return new JsonPrimitive(!found.isEmpty());
        }
        if (o.has("$last")) {
            if (found.isEmpty()) {
                return JsonNull.INSTANCE;
            }
            JsonObject last = found.get(found.size() - 1);
            return o.has("$each") ? resolve(o.get("$each"), c.on(last)) : row(last, c);
        }
        if (o.has("$pick")) {
            if (found.isEmpty()) {
                return JsonNull.INSTANCE;
            }
            JsonObject last = found.get(found.size() - 1);
            return resolve(get(last, o.get("$pick").getAsString(), c.r), c.on(last));
        }
        JsonArray out = new JsonArray();
        for (JsonObject row : found) {
            if (o.has("$each")) {
                JsonElement each = resolve(o.get("$each"), c.on(row));
                if (!o.has("$distinct") || !out.contains(each)) {
                    out.add(each);
                }
                continue;
            }
            JsonObject r = row(row, c);
            if (o.has("$omit")) {
                for (JsonElement field : o.getAsJsonArray("$omit")) {
                    r.remove(field.getAsString());
                }
            }
            out.add(r);
        }
        return out;
    }

    private List<JsonObject> match(String table, JsonObject where, Ctx c, boolean strict) {
        List<JsonObject> found = new ArrayList<>();
        for (Map.Entry<String, JsonElement> e : table(table).entrySet()) {
            JsonObject row = e.getValue().getAsJsonObject();
            if (where == null || matches(row, where, c, strict)) {
                found.add(row);
            }
        }
        return found;
    }

    /**
     * Whether a row fits every where value. A value starting with "~" matches a field that
     * contains it, one starting with "@" a comma-separated field sharing an item with its
     * comma-separated items, one starting with "[" a field between its two comma-separated
     * bounds; a field holding a list matches when one of its elements equals the
     * value. "$has": {"$table", "$where"} holds when that query, read on the row, finds a row
     * ("$if": "param|other" applies it only when one was sent; "$by" may choose the query).
     */
    private boolean matches(JsonObject row, JsonObject where, Ctx c, boolean strict) {
        for (Map.Entry<String, JsonElement> f : where.entrySet()) {
            JsonElement want = f.getValue();
            if ("$has".equals(f.getKey()) || "$none".equals(f.getKey())) {
                JsonObject q = want.getAsJsonObject();
                String[] ifs = q.has("$if") ? q.get("$if").getAsString().split("\\|") : new String[0];
                if (ifs.length > 0 && Arrays.stream(ifs).noneMatch(name -> holds(name, c))) {
                    continue;
                }
                q = select(q, c).getAsJsonObject();
                Ctx on = c.on(row);
                if (match(q.get("$table").getAsString(), q.getAsJsonObject("$where"), on, false).isEmpty() == "$has".equals(f.getKey())) {
                    return false;
                }
                continue;
            }
            boolean contains = false;
            boolean shares = false;
            boolean within = false;
            if (want.isJsonPrimitive() && want.getAsJsonPrimitive().isString()) {
                String raw = want.getAsString();
                contains = raw.startsWith("~");
                shares = raw.startsWith("@");
                within = raw.startsWith("[");
                if (contains || shares || within) {
                    raw = raw.substring(1);
                }
                want = fill(raw, c);
                if (want == null || (!raw.isEmpty() && str(want).isEmpty())) {
                    if (strict) {
                        return false;
                    }
                    continue; // the parameter was not sent: no filter on this field
                }
            }
            JsonElement field = resolve(get(row, f.getKey(), c.r), c.on(row));
            String w = str(want);
            if (field.isJsonArray()) {
                boolean any = false;
                for (JsonElement e : field.getAsJsonArray()) {
                    any |= w.equals(str(e));
                }
                if (!any) {
                    return false;
                }
                continue;
            }
            String have = str(field);
            if (within) {
                String from = w.substring(0, w.indexOf(','));
                String to = w.substring(w.indexOf(',') + 1);
                if (!from.isEmpty() && have.compareTo(from) < 0 || !to.isEmpty() && have.compareTo(to) > 0) {
                    return false;
                }
                continue;
            }
            if (shares) {
                List<String> items = Arrays.asList(w.split(","));
                if (Arrays.stream(have.split(",")).noneMatch(items::contains)) {
                    return false;
                }
                continue;
            }
            if (contains ? !have.contains(w) : w.isEmpty() ? !have.isEmpty() : !w.equals(have)) {
                return false;
            }
        }
        return true;
    }

    private JsonObject page(JsonObject o, Ctx c) {
        JsonElement all = resolve(o.get("$page"), c);
        JsonArray list = all.isJsonArray() ? all.getAsJsonArray() : new JsonArray();
        int size = number(c.r, 10, "limit", "pageSize", "rows");
        int page = number(c.r, 1, "page", "pageNum", "pageIndex");
        int pages = Math.max(1, (list.size() + size - 1) / size);
        JsonArray slice = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(list.size(), page * size); i++) {
            slice.add(list.get(i));
        }
        JsonObject out = new JsonObject();
        out.add("list", slice);
        out.addProperty("pages", pages);
        out.addProperty("total", list.size());
        out.addProperty("pageNum", page);
        return out;
    }

    private static int number(Request r, int fallback, String... names) {
        for (String name : names) {
            String v = r.param(name);
            if (v != null) {
                try {
                    return Math.max(1, Integer.parseInt(v.trim()));
                } catch (NumberFormatException ignored) {
                    // not a number: keep looking
                }
            }
        }
        return fallback;
    }

    // ---------------------------------------------------------------- templates

    /** Fills ${…} in a text; a text that is one ${…} keeps the value's JSON type (null if unset). */
    private JsonElement fill(String s, Ctx c) {
        if (!s.contains("${")) {
            return new JsonPrimitive(s);
        }
        Matcher whole = WHOLE.matcher(s);
        if (whole.matches()) {
            return value(whole.group(1), c);
        }
        Matcher m = PART.matcher(s);
        StringBuilder out = new StringBuilder();
        while (m.find()) {
            JsonElement v = value(m.group(1), c);
            m.appendReplacement(out, Matcher.quoteReplacement(v == null ? "" : str(v)));
        }
        m.appendTail(out);
        return new JsonPrimitive(out.toString());
    }

    private String text(JsonElement e, Ctx c) {
        JsonElement v = e.isJsonPrimitive() ? fill(e.getAsString(), c) : e;
        return v == null ? "" : str(v);
    }

    private JsonElement value(String expr, Ctx c) {
        switch (expr) {
            case "now":
                return new JsonPrimitive(System.currentTimeMillis());
            case "seconds":
                return new JsonPrimitive(System.currentTimeMillis() / 1000);
            case "today":
                return new JsonPrimitive(LocalDate.now().toString());
            case "time":
                return new JsonPrimitive(LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")));
            case "new":
                return c.newId == null ? null : new JsonPrimitive(c.newId);
            case "files":
                return new JsonPrimitive(BackendServer.FILES);
            case "it":
                return c.it;
            case "i":
                return new JsonPrimitive(c.index);
            default:
                break;
        }
        if (DAY.matcher(expr).matches()) {
            long days = Long.parseLong(expr.substring(3).replace("+", ""));
            return new JsonPrimitive(LocalDate.now().plusDays(days).toString());
        }
        if (SECONDS.matcher(expr).matches()) {
            long seconds = Long.parseLong(expr.substring(7).replace("+", ""));
            return new JsonPrimitive(System.currentTimeMillis() / 1000 + seconds);
        }
        if (expr.startsWith("p.")) {
            String v = c.r.param(expr.substring(2));
            return v == null ? null : new JsonPrimitive(v);
        }
        int dot = expr.indexOf('.');
        String owner = dot < 0 ? expr : expr.substring(0, dot);
        String field = dot < 0 ? null : expr.substring(dot + 1);
        JsonObject from;
        if (owner.isEmpty()) {
            from = c.self;
        } else if ("user".equals(owner)) {
            from = c.r.user;
        } else if ("it".equals(owner)) {
            from = c.it != null && c.it.isJsonObject() ? c.it.getAsJsonObject() : null;
        } else {
            from = c.with.get(owner);
        }
        if (field == null) {
            return null;
        }
        JsonElement v = from;
        JsonObject row = from;
        for (String step : field.split("\\.")) {
            if (v == null || !v.isJsonObject() || get(v.getAsJsonObject(), step, c.r) == null) {
                return null;
            }
            row = v.getAsJsonObject();
            v = get(row, step, c.r);
        }
        if (v == null || v.isJsonNull()) {
            return null;
        }
        return resolve(v, c.on(row));
    }

    // ---------------------------------------------------------------- writing

    private void apply(JsonObject write, Ctx c) {
        if (write.has("need")) {
            for (JsonElement name : write.getAsJsonArray("need")) {
                if (c.r.param(name.getAsString()) == null) {
                    throw new Fail("-2", "缺少参数 " + name.getAsString());
                }
            }
        }
        if (write.has("with")) {
            bind(write.getAsJsonObject("with"), c);
        }
        if (write.has("do")) {
            for (JsonElement op : write.getAsJsonArray("do")) {
                op(op.getAsJsonObject(), c);
            }
        } else {
            op(write, c);
        }
    }

    /**
     * "name": the parameter was sent; "name=value": it was sent with this value. A name that is a
     * "${row.field}" is that field of a bound row.
     */
    private boolean holds(String condition, Ctx c) {
        int eq = condition.indexOf('=');
        String name = eq < 0 ? condition : condition.substring(0, eq);
        String v = name.startsWith("${") ? str(fill(name, c)) : c.r.param(name);
        return eq < 0 ? v != null : condition.substring(eq + 1).equals(v);
    }

    /**
     * Binds rows by name ("with"), in order, so a later one may use an earlier one: "table/id",
     * or {"$table", "$where"}, the last row that matches (none is the error "-2").
     */
    private void bind(JsonObject with, Ctx c) {
        for (Map.Entry<String, JsonElement> f : with.entrySet()) {
            JsonElement v = f.getValue();
            if (v.isJsonObject()) {
                JsonObject q = v.getAsJsonObject();
                List<JsonObject> found = match(q.get("$table").getAsString(),
                        q.has("$where") ? q.getAsJsonObject("$where") : null, c, false);
                if (found.isEmpty()) {
                    throw new Fail("-2", "不存在 " + q.get("$table").getAsString());
                }
                c.with.put(f.getKey(), found.get(found.size() - 1));
            } else {
                c.with.put(f.getKey(), find(text(v, c)));
            }
        }
    }

    /** "if": one condition, or a list of them that all hold. */
    private boolean holdsAll(JsonElement conditions, Ctx c) {
        for (JsonElement one : conditions.isJsonArray() ? conditions.getAsJsonArray() : Collections.singletonList(conditions)) {
            if (!holds(one.getAsString(), c)) {
                return false;
            }
        }
        return true;
    }

    private void op(JsonObject op, Ctx c) {
        if (op.has("if") && !holdsAll(op.get("if"), c)
                || op.has("unless") && holds(op.get("unless").getAsString(), c)
                || op.has("optional") && op.has("set") && !exists(text(op.get("set"), c))) {
            return;
        }
        if (op.has("add")) {
            JsonObject table = table(op.get("add").getAsString());
            if (op.has("each")) {
                String name = op.get("each").getAsString();
                JsonElement list = c.r.json == null ? null : c.r.json.get(name);
                if ((list == null || !list.isJsonArray()) && c.r.param(name) != null) {
                    try {
                        list = JsonParser.parseString(c.r.param(name));
                    } catch (RuntimeException e) {
                        list = null;
                    }
                }
                if (list == null || !list.isJsonArray()) {
                    return; // nothing sent: nothing to add
                }
                int i = 0;
                for (JsonElement e : list.getAsJsonArray()) {
                    c.it = e;
                    c.index = i++;
                    add(table, op, c);
                }
                c.it = null;
            } else {
                add(table, op, c);
            }
        } else if (op.has("set")) {
            JsonObject found = find(text(op.get("set"), c));
            List<String> mine = new ArrayList<>();
            for (JsonElement name : op.has("mine") ? op.getAsJsonArray("mine") : new JsonArray()) {
                mine.add(name.getAsString());
            }
            for (Map.Entry<String, JsonElement> f : op.getAsJsonObject("item").entrySet()) {
                JsonObject row = mine.contains(f.getKey()) ? own(found, str(c.r.user.get("studentId"))) : found;
                JsonElement v = f.getValue();
                if (v.isJsonObject() && v.getAsJsonObject().has("$inc")) {
                    double now = get(found, f.getKey(), c.r) != null ? parse(str(get(found, f.getKey(), c.r))) : 0;
                    double sum = now + parse(text(v.getAsJsonObject().get("$inc"), c));
                    row.addProperty(f.getKey(), sum == Math.rint(sum) ? (Number) (long) sum : sum);
                    continue;
                }
                JsonElement stored = keep(v, c);
                if (stored != null) {
                    row.add(f.getKey(), stored);
                }
            }
        } else if (op.has("remove")) {
            String key = text(op.get("remove"), c);
            find(key);
            table(key.substring(0, key.indexOf('/'))).remove(key.substring(key.indexOf('/') + 1));
        } else if (op.has("toggle")) {
            // the rows of the table matching "where" go, or the item is added when none matches
            JsonObject table = table(op.get("toggle").getAsString());
            List<JsonObject> found = match(op.get("toggle").getAsString(), op.getAsJsonObject("where"), c, true);
            if (found.isEmpty()) {
                add(table, op, c);
            }
            for (Map.Entry<String, JsonElement> e : new ArrayList<>(table.entrySet())) {
                if (found.stream().anyMatch(row -> row == e.getValue())) {
                    table.remove(e.getKey());
                }
            }
        } else if (op.has("clear")) {
            String name = op.get("clear").getAsString();
            JsonObject where = op.has("where") ? op.getAsJsonObject("where") : null;
            JsonObject table = table(name);
            for (Map.Entry<String, JsonElement> e : new ArrayList<>(table.entrySet())) {
                if (where == null || matches(e.getValue().getAsJsonObject(), where, c, op.has("strict"))) {
                    table.remove(e.getKey());
                }
            }
        }
    }

    /** The fields of a row that are this student's own ("_mine"), made when there are none yet. */
    private static JsonObject own(JsonObject row, String studentId) {
        if (!row.has("_mine")) {
            row.add("_mine", new JsonObject());
        }
        JsonObject mine = row.getAsJsonObject("_mine");
        if (!mine.has(studentId)) {
            mine.add(studentId, new JsonObject());
        }
        return mine.getAsJsonObject(studentId);
    }

    private void add(JsonObject table, JsonObject op, Ctx c) {
        c.newId = String.valueOf(nextId++);
        JsonObject row = new JsonObject();
        for (Map.Entry<String, JsonElement> f : op.getAsJsonObject("item").entrySet()) {
            JsonElement stored = keep(f.getValue(), c);
            if (stored != null) {
                row.add(f.getKey(), stored);
            }
        }
        table.add(c.newId, row);
    }

    /**
     * The value to store for a template: text is filled now (null when its parameter is
     * missing), while objects holding directives and text naming the row's own fields (${.field})
     * stay as written so they are read later.
     */
    private JsonElement keep(JsonElement v, Ctx c) {
        if (v.isJsonPrimitive() && v.getAsJsonPrimitive().isString()) {
            return v.getAsString().contains("${.") ? v : fill(v.getAsString(), c);
        }
        if (v.isJsonArray()) {
            JsonArray out = new JsonArray();
            for (JsonElement e : v.getAsJsonArray()) {
                JsonElement k = keep(e, c);
                out.add(k == null ? JsonNull.INSTANCE : k);
            }
            return out;
        }
        if (v.isJsonObject()) {
            for (String key : v.getAsJsonObject().keySet()) {
                if (key.startsWith("$")) {
                    return v.deepCopy();
                }
            }
            JsonObject out = new JsonObject();
            for (Map.Entry<String, JsonElement> f : v.getAsJsonObject().entrySet()) {
                JsonElement k = keep(f.getValue(), c);
                if (k != null) {
                    out.add(f.getKey(), k);
                }
            }
            return out;
        }
        return v;
    }

    // ---------------------------------------------------------------- rows, users, orders

    private JsonObject table(String name) {
        JsonObject t = tables.getAsJsonObject(name);
        if (t == null) {
            t = new JsonObject();
            tables.add(name, t);
        }
        return t;
    }

    private boolean exists(String key) {
        int slash = key.indexOf('/');
        return slash > 0 && table(key.substring(0, slash)).has(key.substring(slash + 1));
    }

    /** The row "table/id"; an unknown one is the error the app shows. */
    private JsonObject find(String key) {
        int slash = key.indexOf('/');
        JsonElement row = slash < 0 ? null : table(key.substring(0, slash)).get(key.substring(slash + 1));
        if (row == null || !row.isJsonObject()) {
            throw new Fail("-2", "不存在 " + key);
        }
        return row.getAsJsonObject();
    }

    /** These rows of a table (as a reply lists them, by id) are read. */
    synchronized void markRead(String name, JsonArray rows) {
        for (JsonElement row : rows) {
            JsonElement kept = table(name).get(str(row.getAsJsonObject().get("id")));
            if (kept != null) {
                kept.getAsJsonObject().addProperty("readState", 1);
            }
        }
    }

    synchronized JsonObject user(String studentId) {
        JsonElement u = table("users").get(studentId);
        return u == null ? null : u.getAsJsonObject();
    }

    synchronized JsonObject userBy(String field, String value) {
        for (Map.Entry<String, JsonElement> e : table("users").entrySet()) {
            JsonObject u = e.getValue().getAsJsonObject();
            if (u.has(field) && value.equals(str(u.get(field)))) {
                return u;
            }
        }
        return null;
    }

    /** A new user from the data file's "newUser", filled from the request that signs it up. */
    synchronized JsonObject newUser(Request r) {
        Ctx c = new Ctx(r);
        c.newId = String.valueOf(nextId++);
        JsonObject u = keep(newUser, c).getAsJsonObject();
        u.addProperty("studentId", c.newId);
        table("users").add(c.newId, u);
        return u;
    }

    synchronized void removeUser(String studentId) {
        table("users").remove(studentId);
    }

    // ---------------------------------------------------------------- computed answers

    /**
     * app/exam/submit: marks the answers sent (answers[i] for the exam's i-th question) against
     * the right answers. Each question gets a row in examAnswers (answer, done, right, day), and
     * the record gets the score, the right/wrong/unanswered counts and the credit (scoreXf, the
     * exam's "_credit" at full marks), with the student's best score of that exam as historyScore.
     */
    synchronized void markExam(Request r) {
        String recordId = r.param("recordId");
        if (recordId == null) {
            throw new Fail("-2", "缺少参数 recordId");
        }
        JsonObject rec = find("examRecords/" + recordId);
        JsonObject exam = find("exams/" + str(rec.get("examId")));
        JsonArray sent = new JsonArray();
        try {
            sent = JsonParser.parseString(r.param("answers")).getAsJsonArray();
        } catch (RuntimeException e) {
            // nothing answered
        }
        List<JsonObject> questions = new ArrayList<>();
        for (Map.Entry<String, JsonElement> e : table("examQuestions").entrySet()) {
            if (str(exam.get("examId")).equals(str(e.getValue().getAsJsonObject().get("examId")))) {
                questions.add(e.getValue().getAsJsonObject());
            }
        }
        questions.sort(Comparator.comparingDouble(q -> parse(str(q.get("no")))));
        JsonObject answers = table("examAnswers");
        for (Map.Entry<String, JsonElement> e : new ArrayList<>(answers.entrySet())) {
            if (recordId.equals(str(e.getValue().getAsJsonObject().get("recordId")))) {
                answers.remove(e.getKey());
            }
        }
        double score = 0;
        int right = 0;
        int none = 0;
        for (int i = 0; i < questions.size(); i++) {
            JsonObject q = questions.get(i);
            String a = i < sent.size() ? str(sent.get(i)).trim() : "";
            boolean ok = !a.isEmpty() && sorted(a, q).equals(sorted(str(q.get("rightAnswer")).trim(), q));
            none += a.isEmpty() ? 1 : 0;
            right += ok ? 1 : 0;
            score += ok ? parse(str(q.get("score"))) : 0;
            JsonObject row = new JsonObject();
            row.addProperty("recordId", recordId);
            row.add("no", q.get("no"));
            row.add("questionId", q.get("questionId"));
            if (!a.isEmpty()) {
                row.addProperty("answer", a);
            }
            row.add("studentId", rec.get("studentId"));
            row.add("packId", exam.get("packId"));
            row.addProperty("day", LocalDate.now().toString());
            row.addProperty("done", a.isEmpty() ? 0 : 1);
            row.addProperty("right", ok ? 1 : 0);
            row.addProperty("state", a.isEmpty() ? "NONE" : ok ? "RIGHT" : "WRONG");
            answers.add(String.valueOf(nextId++), row);
            if (!a.isEmpty() && !ok) {
                wrong(q, exam, str(rec.get("studentId")));
            }
        }
        double total = parse(str(exam.get("totalScore")));
        long credit = total == 0 ? 0 : Math.round(score * parse(str(exam.get("_credit"))) / total);
        rec.addProperty("score", String.valueOf(Math.round(score)));
        rec.addProperty("rightCount", String.valueOf(right));
        rec.addProperty("errorCount", String.valueOf(questions.size() - right - none));
        rec.addProperty("noneCount", String.valueOf(none));
        rec.addProperty("scoreXf", String.valueOf(credit));
        JsonObject best = rec;
        for (Map.Entry<String, JsonElement> e : table("examRecords").entrySet()) {
            JsonObject o = e.getValue().getAsJsonObject();
            if ("submitted".equals(str(o.get("state"))) && str(o.get("examId")).equals(str(rec.get("examId")))
                    && str(o.get("studentId")).equals(str(rec.get("studentId")))
                    && parse(str(o.get("score"))) > parse(str(best.get("score")))) {
                best = o;
            }
        }
        double before = best == rec ? 0 : parse(str(best.get("scoreXf")));
        for (Map.Entry<String, JsonElement> e : table("examRecords").entrySet()) {
            JsonObject o = e.getValue().getAsJsonObject();
            if (o != rec && "submitted".equals(str(o.get("state"))) && str(o.get("examId")).equals(str(rec.get("examId")))
                    && str(o.get("studentId")).equals(str(rec.get("studentId")))) {
                before = Math.max(before, parse(str(o.get("scoreXf"))));
            }
        }
        if (credit > before) {
            JsonObject row = new JsonObject();
            row.add("studentId", rec.get("studentId"));
            row.add("packId", exam.get("packId"));
            row.addProperty("tipState", "1");
            row.addProperty("tipStateStr", "完成" + str(exam.get("examName")));
            row.addProperty("increaseScore", String.valueOf((long) (credit - before)));
            row.addProperty("updateTime", String.valueOf(System.currentTimeMillis() / 1000));
            row.addProperty("updateDate", LocalDate.now().toString());
            row.addProperty("createTime", LocalDate.now().toString());
            table("credits").add(String.valueOf(nextId++), row);
        }
        rec.addProperty("historyScore", str(best.get("score")));
        rec.addProperty("historyScoreXf", str(best.get("scoreXf")));
    }

    /**
     * app/score/main and app/score/record: the signed-in student's credits in a course are the
     * rows of "credits" (one for each rise, e.g. a better exam result): the record lists them
     * newest first with the total reached at each, the main answer holds the total and the
     * time of the last rise; the course's exams and lessons are counted beside.
     */
    synchronized JsonObject credits(Request r, boolean record) {
        String pack = r.param("packId");
        String me = str(r.user.get("studentId"));
        JsonArray rows = new JsonArray();
        double total = 0;
        String last = "0";
        for (Map.Entry<String, JsonElement> e : table("credits").entrySet()) {
            JsonObject row = e.getValue().getAsJsonObject();
            if (me.equals(str(row.get("studentId"))) && str(row.get("packId")).equals(pack)) {
                total += parse(str(row.get("increaseScore")));
                last = str(row.get("updateTime"));
                JsonObject out = row.deepCopy();
                out.addProperty("id", e.getKey());
                out.addProperty("score", str(new JsonPrimitive(total)));
                rows.add(out);
            }
        }
        JsonObject entry = new JsonObject();
        if (record) {
            JsonArray newest = new JsonArray();
            for (int i = rows.size() - 1; i >= 0; i--) {
                newest.add(rows.get(i));
            }
            entry.add("$page", newest);
            entry.addProperty("$as", "list");
            JsonObject reply = reply(entry, new Ctx(r));
            reply.add("data", reply.getAsJsonObject("data").get("list"));
            return reply;
        }
        int exams = 0;
        for (Map.Entry<String, JsonElement> e : table("exams").entrySet()) {
            exams += str(e.getValue().getAsJsonObject().get("packId")).equals(pack) ? 1 : 0;
        }
        int lessons = 0;
        int done = 0;
        for (Map.Entry<String, JsonElement> e : table("lessons").entrySet()) {
            JsonObject l = e.getValue().getAsJsonObject();
            if (str(l.get("packageId")).equals(pack)) {
                lessons++;
                done += "2".equals(str(get(l, "nodeState", r))) ? 1 : 0;
            }
        }
        JsonObject d = new JsonObject();
        d.addProperty("score", str(new JsonPrimitive(total)));
        d.addProperty("totalScore", "100");
        d.addProperty("lastUpdateTime", last);
        d.addProperty("buyState", str(resolve(find("courses/" + pack).get("buyState"), new Ctx(r).on(find("courses/" + pack)))));
        boolean received = false;
        for (Map.Entry<String, JsonElement> e : table("certs").entrySet()) {
            JsonObject cert = e.getValue().getAsJsonObject();
            received |= me.equals(str(cert.get("studentId"))) && pack.equals(str(cert.get("packId"))) && "true".equals(str(cert.get("applied")));
        }
        d.addProperty("certReceiveState", received ? "1" : "0");
        d.addProperty("packId", pack);
        d.addProperty("studentId", me);
        d.addProperty("scoreJg", "60");
        d.addProperty("scoreYx", "85");
        d.addProperty("totalExamScore", str(new JsonPrimitive(total)));
        d.addProperty("totalCourseScore", "0");
        d.addProperty("certState", total >= 60 ? "1" : "0");
        d.addProperty("doneState", done == lessons && lessons > 0 ? "1" : "0");
        d.addProperty("classState", "1");
        d.addProperty("count", String.valueOf(rows.size()));
        d.addProperty("leafCount", String.valueOf(lessons));
        d.addProperty("completedCount", String.valueOf(done));
        d.addProperty("totalExamCount", String.valueOf(exams));
        JsonObject reply = new JsonObject();
        reply.add("data", d);
        return reply;
    }

    /**
     * app/cert/list: the certificates of the list whose course the student has passed, that is
     * whose credits reach the pass mark (scoreJg) that app/score/main states.
     */
    synchronized void passedOnly(Request r, JsonObject reply) {
        JsonArray offered = new JsonArray();
        for (JsonElement cert : reply.getAsJsonArray("data")) {
            String pack = str(cert.getAsJsonObject().get("packId"));
            double total = 0;
            for (Map.Entry<String, JsonElement> e : table("credits").entrySet()) {
                JsonObject row = e.getValue().getAsJsonObject();
                if (str(r.user.get("studentId")).equals(str(row.get("studentId"))) && pack.equals(str(row.get("packId")))) {
                    total += parse(str(row.get("increaseScore")));
                }
            }
            if (total >= 60) {
                offered.add(cert);
            }
        }
        reply.add("data", offered);
    }

    /** The course (packId) of an exam record's exam. */
    synchronized String packOf(String recordId) {
        return str(find("exams/" + str(find("examRecords/" + recordId).get("examId"))).get("packId"));
    }

    private static final List<String> TYPE_CODES = Arrays.asList("", "JUDEG", "SINGLE_SELECT", "MULTI_SELECT", "ANSWER_WRITE", "Empty1");

    /** A question answered wrong goes into the student's error book (examErrors), or counts once more there. */
    private void wrong(JsonObject q, JsonObject exam, String student) {
        JsonObject errors = table("examErrors");
        for (Map.Entry<String, JsonElement> e : errors.entrySet()) {
            JsonObject row = e.getValue().getAsJsonObject();
            if (str(q.get("questionId")).equals(str(row.get("questionId"))) && student.equals(str(row.get("studentId")))) {
                row.addProperty("errorCount", String.valueOf((long) parse(str(row.get("errorCount"))) + 1));
                row.addProperty("day", LocalDate.now().toString());
                return;
            }
        }
        JsonObject row = new JsonObject();
        for (String f : new String[] {"questionId", "examId", "no", "questionTypesId", "topic", "options", "rightAnswer", "answerAnalysis", "score"}) {
            row.add(f, q.get(f));
        }
        row.add("id", q.get("questionId"));
        row.addProperty("studentId", student);
        row.add("courseId", exam.get("examId"));
        row.add("packId", exam.get("packId"));
        row.addProperty("typeCode", String.valueOf(Math.max(0, TYPE_CODES.indexOf(str(q.get("questionTypesId"))))));
        row.addProperty("errorCount", "1");
        row.addProperty("createTime", String.valueOf(System.currentTimeMillis() / 1000));
        row.addProperty("day", LocalDate.now().toString());
        errors.add(str(q.get("questionId")) + "-" + student, row);
    }

    /** app/v2/exam/save_question: whether the answer given to the question is right, as marking has it ("1" or "0"). */
    synchronized String right(String questionId, String answer) {
        JsonObject q = find("examQuestions/" + questionId);
        String a = answer == null ? "" : answer.trim();
        return !a.isEmpty() && sorted(a, q).equals(sorted(str(q.get("rightAnswer")).trim(), q)) ? "1" : "0";
    }

    /** A multiple choice is right in any order of its letters. */
    private static String sorted(String answer, JsonObject q) {
        if (!"MULTI_SELECT".equals(str(q.get("questionTypesId")))) {
            return answer;
        }
        char[] letters = answer.toUpperCase().toCharArray();
        Arrays.sort(letters);
        return new String(letters);
    }

    /**
     * app/question/ranking: the students by the questions they have done (answered rows of
     * examAnswers, of the pack sent), most first, a page of them, with the signed-in student's
     * own rank (0 before any) and count beside.
     */
    synchronized JsonObject ranking(Request r) {
        String pack = r.param("packId");
        Map<String, Integer> done = new HashMap<>();
        for (Map.Entry<String, JsonElement> e : table("examAnswers").entrySet()) {
            JsonObject a = e.getValue().getAsJsonObject();
            if ("1".equals(str(a.get("done"))) && (pack == null || pack.equals(str(a.get("packId"))))
                    && user(str(a.get("studentId"))) != null) {
                done.merge(str(a.get("studentId")), 1, Integer::sum);
            }
        }
        List<String> ids = new ArrayList<>(done.keySet());
        ids.sort(Comparator.comparing((String id) -> -done.get(id)).thenComparing(id -> id));
        JsonArray list = new JsonArray();
        for (String id : ids) {
            JsonObject row = new JsonObject();
            row.add("nickname", user(id).get("nickname"));
            row.add("avatarUrl", user(id).get("avatarUrlExt"));
            row.addProperty("totalCount", done.get(id));
            row.addProperty("empty", false);
            list.add(row);
        }
        String me = str(r.user.get("studentId"));
        JsonObject top = new JsonObject();
        top.addProperty("studentRanking", String.valueOf(ids.indexOf(me) + 1));
        top.addProperty("studentTotalCount", String.valueOf(done.getOrDefault(me, 0)));
        JsonObject entry = new JsonObject();
        entry.add("$page", list);
        entry.add("$top", top);
        return reply(entry, new Ctx(r));
    }

    /**
     * app/test_core/submit: the result that most of the chosen options (optionArr) lead to, each
     * option naming its "resultId" (a tie goes to the one met first), kept on the record.
     */
    synchronized void testResult(Request r) {
        JsonObject rec = find("testRecords/" + r.param("recordId"));
        List<String> chosen = Arrays.asList(String.valueOf(r.param("optionArr")).split(","));
        Map<String, Integer> votes = new LinkedHashMap<>();
        for (Map.Entry<String, JsonElement> e : table("testQuestions").entrySet()) {
            for (JsonElement o : e.getValue().getAsJsonObject().getAsJsonArray("childes")) {
                if (chosen.contains(str(o.getAsJsonObject().get("id")))) {
                    votes.merge(str(o.getAsJsonObject().get("resultId")), 1, Integer::sum);
                }
            }
        }
        String result = null;
        for (Map.Entry<String, Integer> v : votes.entrySet()) {
            if (result == null || v.getValue() > votes.get(result)) {
                result = v.getKey();
            }
        }
        if (result == null) {
            throw new Fail("-2", "请先作答");
        }
        rec.addProperty("resultId", result);
    }

    /**
     * app/comment/dz: a like of the comment by this user, or, when the user has liked it
     * already, taking that like off again. The comment's praiseCount follows.
     */
    synchronized void praise(String commentId, JsonObject user) {
        JsonObject comment = find("comments/" + commentId);
        String me = str(user.get("studentId"));
        JsonObject likes = table("commentPraises");
        String mine = null;
        for (Map.Entry<String, JsonElement> e : likes.entrySet()) {
            JsonObject like = e.getValue().getAsJsonObject();
            if (commentId.equals(str(like.get("commentId"))) && me.equals(str(like.get("studentId")))) {
                mine = e.getKey();
            }
        }
        if (mine != null) {
            likes.remove(mine);
        } else {
            JsonObject like = new JsonObject();
            like.addProperty("commentId", commentId);
            like.addProperty("studentId", me);
            likes.add(String.valueOf(nextId++), like);
        }
        comment.addProperty("praiseCount", (long) parse(str(comment.get("praiseCount"))) + (mine != null ? -1 : 1));
    }

    /**
     * The price (priceField of the row "table/id") after the signed-in user's coupon couponId, as
     * the app reckons it: the coupon's fee off, not below 0. Only the user's unused coupon whose
     * lowest fee the price reaches takes anything off. Answers the fee to pay (two decimals), the
     * amount taken off and the coupon's name ("" for none).
     */
    synchronized String[] afterCoupon(Request r, String row, String priceField) {
        double price = parse(str(find(row).get(priceField)));
        JsonElement coupon = r.param("couponId") == null ? null : table("coupons").get(r.param("couponId"));
        double off = 0;
        String name = "";
        if (coupon != null && r.user != null) {
            JsonObject c = coupon.getAsJsonObject();
            if (str(c.get("studentId")).equals(str(r.user.get("studentId"))) && "1".equals(str(c.get("couponState")))
                    && price >= parse(str(c.get("lowestFee")))) {
                off = Math.min(price, parse(str(c.get("couponFee"))));
                name = str(c.get("couponName"));
            }
        }
        return new String[] {String.format("%.2f", price - off), str(new JsonPrimitive(off)), name};
    }

    /** app/order/use_coupon: the order is repriced with the coupon chosen, or without one when none is sent. */
    synchronized void useCoupon(Request r) {
        String id = r.param("orderId");
        String[] fee = afterCoupon(r, "orders/" + id, "orderFee");
        JsonObject order = find("orders/" + id);
        String coupon = fee[2].isEmpty() ? "" : r.param("couponId");
        order.addProperty("couponId", coupon);
        order.addProperty("couponNo", coupon);
        order.addProperty("realFee", fee[0]);
        order.addProperty("jmFee", fee[1]);
        order.addProperty("couponName", fee[2]);
    }

    /**
     * app/talker_order/cancel: the refund the app promises. A paid order is refunded in full
     * when the counsellor cancels it or the visitor does so more than 24 hours before the
     * consultation (the app offers the visitor's cancel only then); otherwise nothing. The order
     * keeps who cancelled it (finishType) and the refund's day (receiptTime).
     */
    synchronized void refundOnCancel(String orderId, JsonObject user) {
        JsonObject order = find("talkerOrders/" + orderId);
        int state = (int) parse(str(order.get("orderState")));
        boolean paid = state >= 2 && state <= 5;
        boolean byTalker = user != null && str(order.get("talkerId")).equals(str(user.get("studentId")));
        String when = str(resolve(order.get("consultationTime"), new Ctx(null).on(order)));
        boolean early = when.isEmpty() || java.time.Duration.between(java.time.LocalDateTime.now(),
                LocalDateTime.parse(when, DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"))).toMinutes() > 24 * 60;
        double refund = paid && (byTalker || early) ? parse(str(order.get("realFee"))) : 0;
        order.addProperty("refundFee", refund == Math.rint(refund) ? (Number) (long) refund : refund);
        // who cancelled (3 the visitor, 4 the counsellor) and the day the refund is made by
        order.addProperty("finishType", byTalker ? 4 : 3);
        order.addProperty("receiptTime", LocalDate.now().toString());
    }

    /**
     * app/course/pass_apply: the fee the app states. An extension (operationType 1) costs 150 a
     * month; a pause is free the first time and 100 from the second on, except in a guided class
     * (classState 2 of the course's pass row), where it stays free.
     */
    synchronized String passFee(Request r) {
        if ("1".equals(r.param("operationType"))) {
            return String.format("%.2f", 150 * parse(String.valueOf(r.param("number"))));
        }
        String me = str(r.user.get("studentId"));
        int pauses = 0;
        boolean guided = false;
        for (Map.Entry<String, JsonElement> e : table("suspends").entrySet()) {
            JsonObject s = e.getValue().getAsJsonObject();
            if (me.equals(str(s.get("studentId"))) && str(s.get("packId")).equals(r.param("packId"))) {
                pauses += Arrays.asList("pause", "resumed").contains(str(s.get("kind"))) ? 1 : 0;
                guided |= "pass".equals(str(s.get("kind"))) && "2".equals(str(s.get("classState")));
            }
        }
        return pauses >= 1 && !guided ? "100.00" : "0.00";
    }

    /** app/talker/detail_save: a saved intake form moves an order waiting for it (待完善) on to 待受理. */
    synchronized void intakeSaved(String orderId) {
        JsonObject order = find("talkerOrders/" + orderId);
        if ("2".equals(str(order.get("orderState")))) {
            order.addProperty("orderState", 3);
        }
    }

    /** app/user/duration_batch: each row of durationJson is applied as app/user/duration applies it. */
    synchronized void durations(Request r) {
        JsonArray rows;
        try {
            rows = JsonParser.parseString(String.valueOf(r.param("durationJson"))).getAsJsonArray();
        } catch (RuntimeException e) {
            throw new Fail("-2", "缺少参数 durationJson");
        }
        for (JsonElement row : rows) {
            Request one = new Request(r.method, "app/user/duration", null, "application/json",
                    row.toString().getBytes(StandardCharsets.UTF_8));
            one.user = r.user;
            answer(one);
        }
    }

    /** The key of the order (in any table of "paid") with this id, or with this suspendId. */
    synchronized String order(String orderId, String suspendId) {
        String last = null;
        for (String t : paid.keySet()) {
            JsonObject table = table(t);
            if (orderId != null && table.has(orderId)) {
                return orderId;
            }
            for (Map.Entry<String, JsonElement> e : table.entrySet()) {
                JsonObject o = e.getValue().getAsJsonObject();
                if (suspendId != null && suspendId.equals(str(o.get("suspendId")))) {
                    last = e.getKey();
                }
            }
        }
        return last;
    }

    /** An order whose realFee is zero: the one kind a pay call may settle by itself. */
    synchronized boolean isFree(String orderId) {
        for (String t : paid.keySet()) {
            JsonElement o = table(t).get(orderId);
            if (o != null) {
                JsonElement fee = o.getAsJsonObject().get("realFee");
                return fee != null && !str(fee).isEmpty() && parse(str(fee)) == 0;
            }
        }
        return false;
    }

    synchronized String orderField(String orderId, String field) {
        for (String t : paid.keySet()) {
            JsonElement o = table(t).get(orderId);
            if (o != null) {
                return str(o.getAsJsonObject().get(field));
            }
        }
        return "";
    }

    /**
     * Marks an order paid: the fields of its table's "paid" entry, then its own "_onPaid" step or
     * steps (a row it adds, e.g. the buyer's enrolment in the course, or fields it sets on a row).
     */
    synchronized void markPaid(String orderId) {
        for (String t : paid.keySet()) {
            JsonObject table = table(t);
            if (!table.has(orderId)) {
                continue;
            }
            JsonObject order = table.getAsJsonObject(orderId);
            for (Map.Entry<String, JsonElement> f : paid.getAsJsonObject(t).entrySet()) {
                order.add(f.getKey(), f.getValue().deepCopy());
            }
            order.addProperty("payTime", String.valueOf(System.currentTimeMillis()));
            JsonElement onPaid = order.get("_onPaid");
            for (JsonElement s : onPaid == null ? new JsonArray() : onPaid.isJsonArray() ? onPaid.getAsJsonArray() : Collections.singletonList(onPaid)) {
                JsonObject step = s.getAsJsonObject();
                if (step.has("add")) {
                    table(step.get("add").getAsString()).add(String.valueOf(nextId++), step.getAsJsonObject("item").deepCopy());
                    continue;
                }
                JsonElement target = table(step.get("table").getAsString()).get(str(step.get("id")));
                if (target != null) {
                    for (Map.Entry<String, JsonElement> f : step.getAsJsonObject("item").entrySet()) {
                        JsonElement v = f.getValue();
                        if (v.isJsonObject() && v.getAsJsonObject().has("$inc")) {
                            // a count that the payment raises (e.g. the course's learners)
                            v = new JsonPrimitive((long) (parse(str(target.getAsJsonObject().get(f.getKey()))) + parse(str(v.getAsJsonObject().get("$inc")))));
                        }
                        target.getAsJsonObject().add(f.getKey(), v.deepCopy());
                    }
                }
            }
            return;
        }
        throw new IllegalArgumentException("no order " + orderId);
    }

    static String str(JsonElement e) {
        if (e == null || e.isJsonNull()) {
            return "";
        }
        if (e.isJsonPrimitive()) {
            JsonPrimitive p = e.getAsJsonPrimitive();
            if (p.isNumber()) {
                double d = p.getAsDouble();
                if (d == Math.rint(d) && Math.abs(d) < 1e15) {
                    return String.valueOf((long) d);
                }
            }
            return p.getAsString();
        }
        return e.toString();
    }

    private static double parse(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
