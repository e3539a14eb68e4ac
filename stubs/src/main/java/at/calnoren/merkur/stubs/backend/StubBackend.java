// Stands in for the app's backend: the app, business (biz), auth, CMS-proxy and legacy-CMS hosts behind
// business/rest/interfaces (all 17 Retrofit methods, their paths differ, so one server serves them all), the
// jö login's authorization codes and the image hosts, from the seed data in resources/seed. Sign-in issues tokens
// for the seed customers and for codes this server handed out; registration, migration, linking and the round-up
// state change the data in memory.
package at.calnoren.merkur.stubs.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;
import okio.Buffer;

/**
 * Start with {@link #start()}, point the app at {@link #url()} (system property {@code merkur.api.url}), stop with
 * {@link #shutdown()}. {@link #issueJoeCode(String)} (or {@code GET /stub/joe-code?email=}) stands in for a jö web
 * login and returns the authorization code the app sends to authenticate-with-joe, migrate or link.
 * Tokens: client {@code client-<uuid>}, customer {@code customer-<uuid>}, refresh {@code refresh-<uuid>}, CMS
 * {@code cms-<uuid>}; customer calls carry {@code Authorization: Bearer <client>;<customer>}.
 */
public class StubBackend {
    private static final Pattern FOLDER = Pattern.compile("/v1/folders/(\\d+)");
    private static final Pattern CUSTOMER = Pattern.compile("/v1/api/customers/(\\d+)(/[a-z-]+)?");
    private static final int MIGRATION_GOODIE_POOL = 901;

    private final MockWebServer server = new MockWebServer();
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Set<String> clientTokens = new HashSet<>();
    private final Set<String> cmsTokens = new HashSet<>();
    private final Map<String, Integer> customerTokens = new HashMap<>();
    private final Map<String, Integer> refreshTokens = new HashMap<>();
    private final Map<String, JsonObject> joeCodes = new HashMap<>();
    private volatile boolean offline;
    private String base;
    private JsonObject config;
    private JsonObject leaflets;
    private JsonObject companyDonations;
    private JsonArray stores;
    private JsonArray customers;
    private JsonArray joeUsers;

    public static void main(String[] args) throws Exception {
        StubBackend backend = new StubBackend();
        backend.start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("Stub backend at " + backend.url() + " (app: -Dmerkur.api.url=" + backend.url()
                + "; jö code: GET " + backend.url() + "stub/joe-code?email=...)");
        Thread.currentThread().join();
    }

    public void start() throws IOException {
        start(0);
    }

    public void start(int port) throws IOException {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return StubBackend.this.dispatch(request);
            }
        });
        server.start(InetAddress.getByName("127.0.0.1"), port);
        base = "http://127.0.0.1:" + server.getPort() + "/";
        config = seed("config.json");
        config.remove("_comment");
        leaflets = seed("leaflets.json").getAsJsonObject("orgs");
        companyDonations = seed("donations-company.json");
        stores = seed("stores.json").getAsJsonArray("stores");
        customers = seed("customers.json").getAsJsonArray("customers");
        joeUsers = seed("joe-users.json").getAsJsonArray("users");
    }

    /** The server's base URL, ending with a slash. */
    public String url() {
        return base;
    }

    public void shutdown() throws IOException {
        server.shutdown();
    }

    /** A one-time jö authorization code for the jö user with this e-mail, or null when there is none. */
    public synchronized String issueJoeCode(String email) {
        JsonObject user = find(joeUsers, u -> str(u, "email").equalsIgnoreCase(email));
        if (user == null) {
            return null;
        }
        String code = token("joecode");
        joeCodes.put(code, user);
        return code;
    }

    /**
     * Lets the issued client, CMS and customer access tokens run out (their calls then get 401); with refresh, the
     * customer refresh tokens run out too.
     */
    public synchronized void expireTokens(boolean refresh) {
        clientTokens.clear();
        cmsTokens.clear();
        customerTokens.clear();
        if (refresh) {
            refreshTokens.clear();
        }
    }

    /** Sets a client-config value, as the backend's operators would; returns the one it had. */
    public synchronized String setConfigValue(String name, String value) {
        JsonObject entry = find(config.getAsJsonArray("settings"), s -> str(s, "name").equals(name));
        String old = str(entry, "value");
        entry.addProperty("value", value);
        return old;
    }

    /** While offline, every connection is dropped without an answer, as when the device has lost the network. */
    public void setOffline(boolean offline) {
        this.offline = offline;
    }

    private synchronized MockResponse dispatch(RecordedRequest request) {
        if (offline) {
            return new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AFTER_REQUEST);
        }
        try {
            return handle(request);
        } catch (RuntimeException e) {
            return error(500, 10012, e.toString());
        }
    }

    private MockResponse handle(RecordedRequest request) {
        HttpUrl url = request.getRequestUrl();
        String path = url.encodedPath();
        String call = request.getMethod() + " " + path;
        String body = request.getBody().readUtf8();
        String contentType = request.getHeader("Content-Type");
        Map<String, String> form = contentType != null && contentType.startsWith("application/x-www-form-urlencoded")
                ? form(body) : Map.of();
        String auth = request.getHeader("Authorization");
        String[] bearer = auth != null && auth.startsWith("Bearer ") ? auth.substring(7).split(";") : new String[]{""};

        if (path.startsWith("/images/") || path.startsWith("/v1/images/")) {
            return image(path);
        }
        switch (call) {
            case "GET /stub/joe-code": {
                String code = issueJoeCode(url.queryParameter("email"));
                return code == null ? error(404, 10050, "No jö user with this e-mail.") : json(200, object("code", code));
            }
            case "POST /v1/api/auth/token":
                // Any Basic header gets a client token here, with its client id and secret
                // unchecked, whereas the real endpoint rejects wrong client credentials with 401.
                return auth != null && auth.startsWith("Basic ") ? json(200, clientToken())
                        : error(401, 10001, "Client credentials are invalid.");
            case "POST /auth/token":
                // Any username and password with any x-preauth-key value get a CMS token; the real
                // CMS login checks them.
                return form.containsKey("username") && form.containsKey("password") && request.getHeader("x-preauth-key") != null
                        ? json(200, cmsToken()) : error(401, 10001, "CMS credentials are invalid.");
            case "GET /WnSrvc/PageSrvc.svc/json/GetCmsContent":
                return request.getHeader("WsToken") == null ? error(401, 10004, "WsToken is missing.")
                        : json(200, leaflets(url.queryParameter("org"), url.queryParameter("content")));
            default:
                break;
        }
        Matcher folder = FOLDER.matcher(path);
        if (folder.matches()) {
            return cmsTokens.contains(bearer[0]) ? folder(Integer.parseInt(folder.group(1)), url)
                    : error(401, 10004, "CMS token is invalid.");
        }
        if (!clientTokens.contains(bearer[0])) {
            return error(401, 10004, "Client token is invalid.");
        }
        switch (call) {
            case "GET /v1/api/application/merkur/version/1/client-config":
                return json(200, config);
            case "GET /v1/api/stores":
                return json(200, stores(url.queryParameter("city"), url.queryParameter("zip"), url.queryParameter("provinceId")));
            case "POST /v1/api/customers/fast":
                return register(JsonParser.parseString(body).getAsJsonObject());
            case "GET /v1/api/customers/dauerhaft-aufrunden/company":
                return json(200, companyDonations());
            case "POST /v1/api/auth/customertoken":
                return login(form.get("email"), form.get("password"));
            case "POST /v1/api/auth/customertoken-refresh": {
                Integer customerId = refreshTokens.remove(form.get("refreshToken"));
                return customerId == null ? error(400, 23005, "Customer refresh token is invalid.")
                        : json(200, customerToken(customerId));
            }
            case "POST /v1/api/auth/authenticate-with-joe":
                return authenticateWithJoe(joeCodes.remove(form.get("authorizationCode")));
            default:
                break;
        }
        Matcher customerPath = CUSTOMER.matcher(path);
        if (!customerPath.matches()) {
            return error(404, 0, "Unknown endpoint: " + call);
        }
        Integer customerId = bearer.length > 1 ? customerTokens.get(bearer[1]) : null;
        if (customerId == null) {
            return error(401, 10007, "Customer token is invalid.");
        }
        if (customerId != Integer.parseInt(customerPath.group(1))) {
            return error(403, 10031, "The customer token belongs to another customer.");
        }
        JsonObject rec = find(customers, c -> id(c) == customerId);
        switch (request.getMethod() + " " + Objects.toString(customerPath.group(2), "")) {
            case "GET ":
                return json(200, rec.get("customer"));
            case "POST /loyalty-card-binary-infos":
                return json(200, binaryInfos(rec, JsonParser.parseString(body).getAsJsonObject()));
            case "GET /dauerhaft-aufrunden":
                return json(200, rec.get("donations"));
            case "PUT /dauerhaft-aufrunden":
                return setDonationsState(rec, Boolean.parseBoolean(url.queryParameter("state")));
            case "POST /migrate-referenced-customer-to-joe":
                return migrate(rec, JsonParser.parseString(body).getAsJsonObject());
            case "POST /link-with-joe":
                return link(rec, JsonParser.parseString(body).getAsJsonObject());
            default:
                return error(404, 0, "Unknown endpoint: " + call);
        }
    }

    // --- tokens ---

    private JsonObject clientToken() {
        String token = token("client");
        clientTokens.add(token);
        JsonObject dto = object("access_token", token);
        // The stated lifetimes (3600 s here, 2592000 s, which is 30 days, for customer refresh
        // tokens) never run out in this stub. Tokens lapse only through expireTokens, unlike the
        // real backend, which expires them after these times.
        dto.addProperty("access_token_expires_in", 3600);
        dto.addProperty("token_type", "Bearer");
        return dto;
    }

    private JsonObject cmsToken() {
        String token = token("cms");
        cmsTokens.add(token);
        JsonObject dto = object("access_token", token);
        dto.addProperty("expires_in", 3600L);
        return dto;
    }

    private JsonObject customerToken(int customerId) {
        String access = token("customer");
        String refresh = token("refresh");
        customerTokens.put(access, customerId);
        refreshTokens.put(refresh, customerId);
        JsonObject dto = object("refresh_token", refresh);
        dto.addProperty("refresh_token_expires_in", 2592000);
        dto.addProperty("customer_id", customerId);
        dto.addProperty("access_token", access);
        dto.addProperty("access_token_expires_in", 3600);
        dto.addProperty("token_type", "Bearer");
        return dto;
    }

    private MockResponse login(String email, String password) {
        JsonObject rec = find(customers, c -> str(cust(c), "email").equalsIgnoreCase(email)
                && str(cust(c), "password").equals(password));
        return rec == null ? error(400, 10005, "Customer credentials are invalid.") : json(200, customerToken(id(rec)));
    }

    /** A linked customer gets a token; a jö user without a linked customer gets his data for the registration. */
    private MockResponse authenticateWithJoe(JsonObject user) {
        if (user == null) {
            return error(400, 10049, "jö authentication failed.");
        }
        JsonObject rec = find(customers, c -> isLinkedTo(c, user)
                && "Authenticated".equals(str(loyalty(c, false), "joeAuthenticationStatus")));
        JsonObject response = new JsonObject();
        if (rec != null) {
            response.add("customerToken", customerToken(id(rec)));
        } else {
            JsonObject data = user.deepCopy();
            data.remove("mpCardId");
            data.remove("card");
            response.add("joeUserData", data);
        }
        return json(200, response);
    }

    // --- app host and CMS ---

    private JsonArray stores(String city, String zip, String provinceId) {
        JsonArray result = new JsonArray();
        for (JsonElement e : stores) {
            JsonObject store = e.getAsJsonObject();
            if ((city == null || city.equalsIgnoreCase(str(store, "city")))
                    && (zip == null || zip.equals(str(store, "zip")))
                    && (provinceId == null || provinceId.equals(str(store.getAsJsonObject("province"), "provinceId")))) {
                result.add(store);
            }
        }
        return result;
    }

    private MockResponse folder(int folderId, HttpUrl url) {
        JsonObject folder = seed("cms/" + folderId + ".json");
        if (folder == null) {
            return error(404, 0, "Unknown folder " + folderId);
        }
        JsonArray items = folder.getAsJsonArray("items");
        int page = Integer.parseInt(Objects.toString(url.queryParameter("page"), "0"));
        int perPage = Integer.parseInt(Objects.toString(url.queryParameter("per_page"), "100"));
        JsonArray pageItems = new JsonArray();
        for (int i = page * perPage; i < Math.min(items.size(), (page + 1) * perPage); i++) {
            pageItems.add(items.get(i));
        }
        JsonObject result = new JsonObject();
        result.addProperty("page", page);
        result.addProperty("pages", (items.size() + perPage - 1) / perPage);
        result.addProperty("perPage", perPage);
        result.addProperty("total", items.size());
        result.add("items", pageItems);
        return json(200, result);
    }

    private JsonElement leaflets(String org, String content) {
        JsonObject pages = leaflets.getAsJsonObject(org);
        return pages != null && content != null && pages.has(content) ? pages.get(content) : new JsonArray();
    }

    private MockResponse image(String path) {
        boolean leaflet = path.contains("/leaflets/");
        byte[] png = Images.solid(leaflet ? 600 : 640, leaflet ? 850 : 400, (path.hashCode() & 0x7F7F7F) + 0x404040);
        return new MockResponse().setHeader("Content-Type", "image/png").setBody(new Buffer().write(png));
    }

    // --- customers ---

    private MockResponse register(JsonObject request) {
        String email = str(request, "email");
        if (find(customers, c -> str(cust(c), "email").equalsIgnoreCase(email)) != null) {
            return error(400, 23014, "A login with this e-mail already exists.");
        }
        int customerId = 0;
        for (JsonElement e : customers) {
            customerId = Math.max(customerId, id(e.getAsJsonObject()));
        }
        JsonObject customer = object("email", email);
        customer.addProperty("customerId", ++customerId);
        copy(request, "password", customer, "password");
        copy(request, "firstName", customer, "firstname");
        copy(request, "lastName", customer, "surname");
        copy(request, "gender", customer, "gender");
        copy(request, "title", customer, "academicTitle");
        copy(request, "birthDate", customer, "birthdate");
        JsonObject address = new JsonObject();
        copy(request, "firstName", address, "firstname");
        copy(request, "lastName", address, "surname");
        copy(request, "gender", address, "gender");
        copy(request, "countryCode", address, "country");
        copy(request, "city", address, "city");
        copy(request, "zip", address, "zip");
        copy(request, "street", address, "street");
        copy(request, "phoneNumber", address, "telephoneNumber");
        address.addProperty("addressType", "Billing");
        address.addProperty("primary", true);
        JsonArray addresses = new JsonArray();
        addresses.add(address);
        customer.add("billingAddresses", addresses);
        JsonObject rec = new JsonObject();
        rec.add("cards", new JsonArray());
        rec.add("donations", new JsonArray());
        rec.add("customer", customer);
        customers.add(rec);
        JsonObject response = new JsonObject();
        response.add("customerToken", customerToken(customerId));
        response.add("customer", customer);
        return json(200, response);
    }

    private JsonArray binaryInfos(JsonObject rec, JsonObject request) {
        Set<String> currentIds = new HashSet<>();
        if (request.has("currentIds") && request.get("currentIds").isJsonArray()) {
            request.getAsJsonArray("currentIds").forEach(id -> currentIds.add(id.getAsString()));
        }
        int scale = switch (Objects.toString(str(request, "binaryQuality"), "High")) {
            case "Low" -> 1;
            case "Middle" -> 2;
            default -> 3;
        };
        JsonArray infos = new JsonArray();
        for (JsonElement e : rec.getAsJsonArray("cards")) {
            JsonObject info = e.getAsJsonObject().deepCopy();
            if (!currentIds.contains(str(info, "id"))) {
                info.addProperty("fileExtensions", "png");
                info.addProperty("binaryCard", Base64.getEncoder().encodeToString(Images.ean13(str(info, "code"), scale)));
                infos.add(info);
            }
        }
        return infos;
    }

    private JsonObject companyDonations() {
        String poolId = configValue("DauerhaftAufrunden");
        int count = companyDonations.get("count").getAsInt();
        double sum = companyDonations.get("sum").getAsDouble();
        for (JsonElement e : customers) {
            for (JsonElement donation : e.getAsJsonObject().getAsJsonArray("donations")) {
                sum += donation.getAsJsonObject().get("sum").getAsDouble() / 100; // customer sums are in cents
            }
            JsonObject pool = roundUpPool(e.getAsJsonObject(), poolId, false);
            if (pool != null && pool.get("value").getAsLong() == 1) {
                count++;
            }
        }
        JsonObject dto = new JsonObject();
        dto.addProperty("count", count);
        dto.addProperty("sum", Math.round(sum * 100) / 100.0);
        return dto;
    }

    /** The round-up switch is the pool whose id the client config names (DauerhaftAufrunden): value 1 = on. */
    private MockResponse setDonationsState(JsonObject rec, boolean state) {
        JsonObject pool = roundUpPool(rec, configValue("DauerhaftAufrunden"), true);
        if (pool == null) {
            return error(400, 10048, "The customer is no loyalty member.");
        }
        pool.addProperty("value", state ? 1 : 0);
        return empty();
    }

    private JsonObject roundUpPool(JsonObject rec, String poolId, boolean create) {
        JsonObject loyalty = loyalty(rec, false);
        if (loyalty == null) {
            return null;
        }
        JsonObject pool = find(pools(loyalty), p -> str(p, "poolId").equals(poolId));
        if (pool == null && create) {
            pool = pool(Long.parseLong(poolId), 0, "dauerhaft_aufrunden");
            pools(loyalty).add(pool);
        }
        return pool;
    }

    /** Links the jö user given by code or by id and secret; the customer becomes an authenticated jö member. */
    private MockResponse link(JsonObject rec, JsonObject joeData) {
        JsonObject user = joeUser(joeData);
        MockResponse refused = refuseLink(rec, user);
        if (refused != null) {
            return refused;
        }
        bind(rec, user);
        return empty();
    }

    /**
     * Migrates a referenced customer's card to jö: with a jö login (code or id/secret) he is linked at once, without
     * one (only where allowed) a link stays required. Either way he gets the migration goodie.
     */
    private MockResponse migrate(JsonObject rec, JsonObject joeData) {
        JsonObject loyalty = loyalty(rec, false);
        String reference = str(loyalty, "referenceType");
        if (reference == null || reference.equals("NoReference")) {
            return error(400, 23017, "The account is not referenced.");
        }
        boolean withJoe = joeData.has("joeAuthorizationCode") || joeData.has("userId");
        JsonObject user = withJoe ? joeUser(joeData) : null;
        if (withJoe) {
            MockResponse refused = refuseLink(rec, user);
            if (refused != null) {
                return refused;
            }
        } else if (!loyalty.has("canMigrateToJoeWithoutCode") || !loyalty.get("canMigrateToJoeWithoutCode").getAsBoolean()) {
            return error(400, 10049, "A jö login is needed to migrate this account.");
        }
        loyalty.addProperty("joeMigrationStatus", "SuccessfulMigration");
        loyalty.addProperty("referenceType", "NoReference");
        loyalty.addProperty("canMigrateToJoeWithoutCode", false);
        loyalty.addProperty("joeAuthenticationStatus", "NoKnownJoeUser");
        pools(loyalty).add(pool(MIGRATION_GOODIE_POOL, 1, "mig_goodie"));
        if (user != null) {
            bind(rec, user);
        }
        return empty();
    }

    private JsonObject joeUser(JsonObject joeData) {
        if (joeData.has("joeAuthorizationCode")) {
            return joeCodes.remove(str(joeData, "joeAuthorizationCode"));
        }
        return find(joeUsers, u -> str(u, "userID").equals(str(joeData, "userId"))
                && str(u, "userSecret").equals(str(joeData, "userSecret")));
    }

    private MockResponse refuseLink(JsonObject rec, JsonObject user) {
        if (user == null) {
            return error(400, 10049, "jö authentication failed.");
        }
        if (find(customers, c -> c != rec && isLinkedTo(c, user)) != null) {
            return error(400, 23018, "This jö user is linked to another customer.");
        }
        return null;
    }

    private void bind(JsonObject rec, JsonObject user) {
        JsonObject loyalty = loyalty(rec, true);
        loyalty.addProperty("joeAuthenticationStatus", "Authenticated");
        loyalty.add("mpCardId", user.get("mpCardId"));
        rec.add("joeUserId", user.get("userID"));
        JsonArray cards = new JsonArray();
        cards.add(user.get("card").deepCopy());
        rec.add("cards", cards);
    }

    /** The customer's loyalty membership; with create, a new (not migrated, unreferenced) one when he has none. */
    private JsonObject loyalty(JsonObject rec, boolean create) {
        JsonObject customer = cust(rec);
        if (!customer.has("loyalityMemberInformation") && create) {
            JsonObject loyalty = object("loyalityMemberId", String.format("9908%016d", id(rec)));
            loyalty.addProperty("joeMigrationStatus", "Unknown");
            loyalty.addProperty("joeAuthenticationStatus", "NoKnownJoeUser");
            loyalty.addProperty("cardCode", "KK");
            loyalty.addProperty("referenceType", "NoReference");
            loyalty.addProperty("canMigrateToJoeWithoutCode", false);
            loyalty.addProperty("points", 0);
            loyalty.add("promotions", new JsonArray());
            loyalty.add("pools", new JsonArray());
            loyalty.add("vouchers", new JsonArray());
            customer.add("loyalityMemberInformation", loyalty);
        }
        return customer.getAsJsonObject("loyalityMemberInformation");
    }

    private static JsonArray pools(JsonObject loyalty) {
        if (!loyalty.has("pools")) {
            loyalty.add("pools", new JsonArray());
        }
        return loyalty.getAsJsonArray("pools");
    }

    private static JsonObject pool(long poolId, long value, String tag) {
        JsonObject pool = new JsonObject();
        pool.addProperty("poolId", poolId);
        pool.addProperty("value", value);
        JsonArray tags = new JsonArray();
        tags.add(tag);
        pool.add("tags", tags);
        return pool;
    }

    private static boolean isLinkedTo(JsonObject rec, JsonObject user) {
        return rec.has("joeUserId") && str(rec, "joeUserId").equals(str(user, "userID"));
    }

    // --- helpers ---

    private String configValue(String name) {
        JsonObject entry = find(config.getAsJsonArray("settings"), s -> str(s, "name").equals(name));
        return str(entry, "value");
    }

    private JsonObject seed(String name) {
        try (InputStream in = StubBackend.class.getResourceAsStream("/seed/" + name)) {
            return in == null ? null : JsonParser.parseString(
                    new String(in.readAllBytes(), StandardCharsets.UTF_8).replace("{base}", base)).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static Map<String, String> form(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    private MockResponse json(int status, JsonElement body) {
        return new MockResponse().setResponseCode(status)
                .setHeader("Content-Type", "application/json; charset=utf-8")
                .setBody(gson.toJson(body));
    }

    private static MockResponse empty() {
        return new MockResponse().setResponseCode(200);
    }

    /** The ErrorDTO body the app maps through ReweApiErrors. */
    private MockResponse error(int status, int errorCode, String message) {
        JsonObject dto = object("message", message);
        dto.addProperty("errorCode", errorCode);
        dto.addProperty("errorID", UUID.randomUUID().toString());
        return json(status, dto);
    }

    private static String token(String kind) {
        return kind + "-" + UUID.randomUUID();
    }

    private static JsonObject object(String key, String value) {
        JsonObject object = new JsonObject();
        object.addProperty(key, value);
        return object;
    }

    private static JsonObject cust(JsonObject rec) {
        return rec.getAsJsonObject("customer");
    }

    private static int id(JsonObject rec) {
        return cust(rec).get("customerId").getAsInt();
    }

    private static String str(JsonObject object, String key) {
        return object != null && object.has(key) && !object.get(key).isJsonNull() ? object.get(key).getAsString() : null;
    }

    private static void copy(JsonObject from, String fromKey, JsonObject to, String toKey) {
        if (from.has(fromKey)) {
            to.add(toKey, from.get(fromKey));
        }
    }

    private static JsonObject find(JsonArray array, Predicate<JsonObject> test) {
        for (JsonElement e : array) {
            if (test.test(e.getAsJsonObject())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }
}
