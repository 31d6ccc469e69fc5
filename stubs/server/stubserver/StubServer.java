/*
 * Stand-in for the site's servers (test code only), on okhttp's MockWebServer at localhost:PORT:
 *   /<name>.json or /config   the app config (AppConfig), pointing every URL back at this server
 *   /api/v1/..., /api/v2/...  the REST API (Rest)
 *   /swarm                    the swarm websocket (Swarm)
 *   /getjson?slug=...         the CMS pages
 *   /payment/...              the payment service and its payment page (Payments)
 *   /images/...               a plain placeholder image
 * State lives in memory (State), seeded from stubs/server/data.json. Payments answer unpaid unless
 * a test calls setPaid(true).
 */
package stubserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.imageio.ImageIO;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

import static stubserver.State.obj;

public class StubServer {
    /** The port of the app's config-URL setting (http://localhost:18089/). */
    public static final int PORT = 18089;
    private final MockWebServer server = new MockWebServer();
    private State state;

    public void start(int port) throws IOException {
        Logger.getLogger(MockWebServer.class.getName()).setLevel(Level.WARNING);
        String base = "http://localhost:" + port + "/";
        state = new State(base);
        Rest rest = new Rest(state);
        Swarm swarm = new Swarm(state);
        Payments payments = new Payments(state);
        JsonNode config = config(base, port);
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getRequestUrl().encodedPath().toLowerCase();
                try {
                    if (path.equals("/swarm")) return new MockResponse().withWebSocketUpgrade(swarm.newSession());
                    if (path.startsWith("/api/v")) return rest.handle(request);
                    if (path.startsWith("/payment/")) return payments.handle(request, path.substring(9).replace("/", ""));
                    if (path.startsWith("/getjson")) return cms(Rest.query(request.getRequestUrl(), "slug", ""));
                    if (path.startsWith("/images/")) return image();
                    if (path.matches("/[^/]*(\\.json|config)")) return Rest.json(200, config);
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    return new MockResponse().setResponseCode(500);
                }
                return new MockResponse().setResponseCode(404);
            }
        });
        server.start(InetAddress.getByName("localhost"), port);
    }

    public void stop() throws IOException {
        server.shutdown();
    }

    /** Test switch: the payment pages answer paid (and book the payment) instead of cancelled. */
    public void setPaid(boolean paid) {
        state.paid = paid;
    }

    /** The live state, for tests that look at what a job changed. */
    public State state() {
        return state;
    }

    private JsonNode config(String base, int port) {
        JsonNode site = state.data.get("site");
        return obj("env", obj("lang", "en", "showFifaCountdown", false, "preMatchMultiSelection", false, "showSportsbookToolTip", false),
                "main", obj("site_id", site.get("id"), "site_name", site.get("name"), "cms_host", base, "host_name", "localhost",
                        "canCreateContest", true, "partnerSharedKey", "PARTNER_SHARED_KEY", "availableLanguages", List.of(
                                Map.of("short", "en", "full", "English", "name", "eng", "order", 1),
                                Map.of("short", "de", "full", "Deutsch", "name", "ger", "order", 2),
                                Map.of("short", "fr", "full", "Français", "name", "fra", "order", 3)),
                        "availableCurrencies", List.of("EUR", "USD"), "haveMessages", true, "haveOnlyInboxMessages", false,
                        "haveSelfExclusion", true, "haveDepositLimits", true, "haveVerifyAccount", true, "transferEnabled", true,
                        "operatorIntegrationEnabled", false, "haveFaq", true, "haveTermsConditions", true, "bonusesEnabled", false,
                        "versionCode", "1", "source", "android", "havePushMeNotifications", false, "pushMeNotificationsTopicName", "fantasy",
                        "about_company_text", List.of(), "personalDetails", obj("readOnlyFields", List.of("username", "email"),
                                "editableFields", List.of("address", "city", "country", "phone"), "requiredEditableFields", List.of("address", "city")),
                        "registration", obj("defaultCurrency", site.get("currency"), "passwordPattern", "((?=.*\\d)(?=.*[a-z])(?=.*[A-Z])(?=\\S+$).{6,30})",
                                "phoneNumberPattern", "^[0-9]{5,12}$", "minimumAllowedAge", 18, "availableCountryList", List.of("GB", "DE", "FR", "ES", "US"),
                                "restrictedCountryList", List.of(), "restrictedCountries", List.of(), "requireSmsValidation", false,
                                "securityQuestion", obj("enabled", false, "questions", List.of()))),
                "end_point", obj("rest_url", base + "api/", "swarm_websocket_url", "ws://localhost:" + port + "/swarm"),
                "payment", obj("payment_system_base_url", base + "payment/", "haveMainBalance", true, "haveBuddyToBuddyTransfer", true),
                "image_urls", obj("uniforms_url", base.substring(0, base.length() - 1), "sports_base_url", base + "images/sports/",
                        "region_flags_base_url", base + "images/flags/"),
                "depositLimits", obj("haveDayDepost", true, "haveWeekDepost", true, "haveMonthDepost", true),
                "betting", obj("isSingleBetExist", false, "isMultibetExist", false, "isSystemExist", false, "isChainBetExist", false),
                "horse_urls", obj("horse_xml_base_url", "", "horse_stadium_base_url", "", "horse_jockey_base_url", ""),
                "android_update_urls", obj("apk_path_base_url", "", "version_check_base_url", "", "file_path_base_url", ""));
    }

    /** A CMS page: the first page of data.json whose key the slug contains (the app adds a language to some slugs). */
    private MockResponse cms(String slug) {
        synchronized (state) {
            int n = 0;
            for (Map.Entry<String, JsonNode> e : (Iterable<Map.Entry<String, JsonNode>>) state.data.get("pages")::fields) {
                n++;
                if (slug.toLowerCase().contains(e.getKey())) {
                    JsonNode page = e.getValue();
                    ObjectNode json = obj("id", String.valueOf(n), "slug", slug, "parent", "0", "title", page.get("title"), "title_plain", page.get("title"),
                            "content", page.get("content"), "date", "2024-01-01 00:00:00", "modified", "2024-01-01 00:00:00", "type", "page",
                            "status", "publish", "url", state.base + slug, "categories", List.of(), "children", List.of(), "version", 1.0);
                    return Rest.json(200, obj("status", "ok", "message", "", "page", json));
                }
            }
            return Rest.json(200, obj("status", "error", "message", "Page not found", "page", null));
        }
    }

    private static MockResponse image() {
        BufferedImage image = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 16; x++) for (int y = 0; y < 16; y++) image.setRGB(x, y, 0x7f8c8d);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return new MockResponse().setHeader("Content-Type", "image/png").setBody(new Buffer().write(out.toByteArray()));
    }
}
