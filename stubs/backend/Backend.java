/*
 * Stand-in for the carsharing backend (the real one commands cars and is not rebuilt here).
 * A plain local server that lets the app's live mode run, with a small in-memory state:
 *  - HTTPS (com.sun.net.httpserver): POST / = auth_data (broker credentials); geo server
 *    (/geocode/reverse, /route/v1/walking/... = straight line); 3-D Secure ACS page (/acs);
 *    images and documents (/images/**, /uploads/**); api.ipify.org (caller address);
 *    maps.googleapis.com static map (a plain drawing of the path).
 *  - AMQP on the local RabbitMQ broker: consumes the app's requests from exchange/routing key it
 *    hands out and answers every request type of shared/gaps/infra.md 1A into the device's queue,
 *    pushing rent_state, dp_statistics, dp_full_statistics, car_data, lock_open/lock_close,
 *    user_login where the app waits for them.
 * Data (cars, tariffs, zones, regions, FAQ, documents, promo codes, preset users) comes from
 * data.json. The SMS code is random, printed and written to $CARSHARING_RUN/sms_code.txt.
 * Run: java -cp amqp-client-5.21.0.jar:slf4j-api-1.7.36.jar Backend.java (see start.sh).
 */
import com.rabbitmq.client.*;
import com.sun.net.httpserver.*;

import javax.imageio.ImageIO;
import javax.net.ssl.*;
import java.awt.*;
import java.awt.image.BufferedImage;
import java.io.*;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.*;
import java.util.List;
import java.util.concurrent.*;

public class Backend {
    static String env(String k, String d) { String v = System.getenv(k); return v == null || v.isEmpty() ? d : v; }

    static final String PUBLIC_HOST = env("BACKEND_HOST", "api.carsharing.example");
    static final int HTTPS_PORT = Integer.parseInt(env("BACKEND_PORT", "443"));
    static final String BASE_URL = "https://" + PUBLIC_HOST + (HTTPS_PORT == 443 ? "" : ":" + HTTPS_PORT);
    static final String BROKER_HOST = env("BROKER_HOST", PUBLIC_HOST);     // name handed to the app
    static final int BROKER_PORT = Integer.parseInt(env("BROKER_PORT", "5672"));
    static final String VHOST = env("BROKER_VHOST", "carsharing");
    static final String USER = env("BROKER_USER", "carsharing-app");
    static final String PASSWORD = env("BROKER_PASSWORD", "");
    static final String EXCHANGE = "mobile", ROUTE_KEY = "mobile.in", IN_QUEUE = "backend.in";
    static final Path RUN = Paths.get(env("CARSHARING_RUN", "/tmp/carsharing-backend"));

    static final SecureRandom RND = new SecureRandom();
    static final Object LOCK = new Object();
    static final ScheduledExecutorService TIMER = Executors.newSingleThreadScheduledExecutor();
    static Map<String, Object> data;
    static Channel pub;
    static final Set<String> declared = ConcurrentHashMap.newKeySet();

    // ---- state ----
    static class Account {
        Map<String, Object> user = new LinkedHashMap<>();
        List<Object> cards = new ArrayList<>(), fines = new ArrayList<>(), trips = new ArrayList<>();
        Map<String, Object> rent;                  // current rent, null when none
        String rentComment = "";
        Set<String> usedPromos = new HashSet<>();
        Map<String, Object> lock;                  // lock opened for the current (or just ended) rent
    }
    static final Map<String, Account> accounts = new HashMap<>();      // phone -> account
    static final Map<String, String> devices = new HashMap<>();        // devID -> phone
    static final Map<String, String[]> pendingCodes = new HashMap<>(); // devID -> {phone, code}
    static final Map<String, Map<String, Object>> pendingCards = new HashMap<>(); // transactionId -> card
    static int seq = 100;

    public static void main(String[] args) throws Exception {
        data = obj(Json.parse(Files.readString(Paths.get(env("BACKEND_DATA", "data.json")))));
        Files.createDirectories(RUN.resolve("uploads"));
        for (Object u : list(data.get("users"))) presetAccount(obj(u));

        ConnectionFactory f = new ConnectionFactory();
        f.setHost(env("BROKER_CONNECT_HOST", "localhost"));
        f.setPort(BROKER_PORT); f.setVirtualHost(VHOST); f.setUsername(USER); f.setPassword(PASSWORD);
        com.rabbitmq.client.Connection conn = f.newConnection("carsharing-backend");
        pub = conn.createChannel();
        pub.exchangeDeclare(EXCHANGE, BuiltinExchangeType.DIRECT, true);
        pub.queueDeclare(IN_QUEUE, true, false, false, null);
        pub.queueBind(IN_QUEUE, EXCHANGE, ROUTE_KEY);
        Channel in = conn.createChannel();
        in.basicConsume(IN_QUEUE, true, (tag, d) -> handle(new String(d.getBody(), StandardCharsets.UTF_8)), tag -> { });

        HttpsServer https = HttpsServer.create(new InetSocketAddress(HTTPS_PORT), 50);
        https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
        https.createContext("/", Backend::rootHttp);
        https.createContext("/geocode/reverse", Backend::geocodeHttp);
        https.createContext("/route/v1/walking/", Backend::routeHttp);
        https.createContext("/acs", Backend::acsHttp);
        https.createContext("/images/", Backend::imageHttp);
        https.createContext("/uploads/", Backend::imageHttp);
        https.createContext("/maps/api/staticmap", Backend::staticMapHttp);
        https.setExecutor(Executors.newFixedThreadPool(8));
        https.start();
        TIMER.scheduleAtFixedRate(Backend::tick, 5, 5, TimeUnit.SECONDS);
        System.out.println("READY https port " + HTTPS_PORT + ", broker " + BROKER_HOST + ":" + BROKER_PORT + "/" + VHOST);
    }

    static SSLContext sslContext() throws Exception {
        char[] pass = env("BACKEND_KEYSTORE_PASS", "carsharing").toCharArray();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream is = Files.newInputStream(Paths.get(env("BACKEND_KEYSTORE", "keystore.p12")))) { ks.load(is, pass); }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pass);
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        return ctx;
    }

    // ================================================================ AMQP
    static void handle(String body) {
        Map<String, Object> req;
        try { req = obj(Json.parse(body)); } catch (RuntimeException e) { System.out.println("bad request: " + body); return; }
        String type = s(req, "method") + "_" + s(req, "key");
        String dev = req.containsKey("devID") ? s(req, "devID") : "anon";
        System.out.println("<- " + type + " from " + dev + ("image_upload".equals(type) ? "" : " " + body));
        synchronized (LOCK) {
            try {
                dispatch(type, req, dev);
            } catch (RuntimeException e) {        // a malformed request still gets an answer (30 s liveness timer)
                e.printStackTrace();
                fail(dev, type, 16);
            }
        }
    }

    static void dispatch(String type, Map<String, Object> r, String dev) {
        switch (type) {   // requests open to any device
            case "device_connection": ok(dev, type, map()); return;
            case "device_link": ok(dev, type, data.get("links")); return;
            case "device_faq": ok(dev, type, data.get("faq")); return;
            case "device_question": {
                Map<String, Object> item = findFaq(data.get("faq"), s(r, "questionId"));
                if (item == null) fail(dev, type, 16); else ok(dev, type, map("answer", s(item, "answer")));
                return;
            }
            case "rate_list": ok(dev, type, data.get("tariffs")); return;
            case "geo_location": ok(dev, type, data.get("zones")); return;
            case "car_list": ok(dev, type, map("cars", freeCars(s(r, "region")))); return;
            case "car_information": {
                Map<String, Object> car = carByImei(s(r, "imei"));
                if (car == null) fail(dev, type, 205); else ok(dev, type, map("car", carJson(car)));
                return;
            }
            case "user_authorization": {
                String phone = s(r, "phone");
                if (!phone.matches("\\+\\d{10,15}")) { fail(dev, type, 301); return; }
                String code = String.format("%04d", RND.nextInt(10000));
                pendingCodes.put(dev, new String[]{phone, code});
                System.out.println("SMS code for " + phone + ": " + code);
                write(RUN.resolve("sms_code.txt"), (code + "\n").getBytes(StandardCharsets.UTF_8));
                ok(dev, type, map());
                return;
            }
            case "user_confirmation": {
                String[] p = pendingCodes.get(dev);
                if (p == null || !p[1].equals(s(r, "code"))) { fail(dev, type, 306); return; }
                pendingCodes.remove(dev);
                for (Map.Entry<String, String> e : new ArrayList<>(devices.entrySet()))   // one device per account
                    if (e.getValue().equals(p[0]) && !e.getKey().equals(dev)) {
                        devices.remove(e.getKey());
                        ok(e.getKey(), "user_login", map("closeApp", true));
                    }
                devices.put(dev, p[0]);
                ok(dev, type, userJson(accounts.computeIfAbsent(p[0], Backend::newAccount)));
                return;
            }
            case "rent_list": {
                Account a = account(dev);
                ok(dev, type, a == null || a.rent == null ? new ArrayList<>() : a.rent);
                return;
            }
        }
        Account a = account(dev);
        if (a == null) { fail(dev, type, 304); return; }    // the rest needs a signed-in user
        Map<String, Object> u = a.user, state = obj(u.get("state"));
        switch (type) {
            case "user_state": ok(dev, type, userJson(a)); break;
            case "user_edit":
                if (r.containsKey("firstName")) {
                    for (String k : List.of("firstName", "lastName", "middleName", "email", "secretWord")) u.put(k, s(r, k));
                    long dob = ((Number) r.getOrDefault("dob", 0L)).longValue();
                    u.put("dob", String.valueOf(dob));
                    u.put("age", String.valueOf(java.time.Period.between(java.time.LocalDate.ofEpochDay(dob / 86400), java.time.LocalDate.now()).getYears()));
                    state.put("userProfile", true);
                }
                for (String k : List.of("passportSeries", "passportNumber", "passportIssuedOrganization", "passportIssuedDate",
                        "drivingLicence", "doeDrivingLicence", "drivingExperience"))
                    if (r.containsKey(k)) u.put(k, s(r, k));
                if (r.containsKey("configurationInsurance")) obj(u.get("configuration")).put("insurance", r.get("configurationInsurance"));
                updateStatus(a);
                ok(dev, type, userJson(a));
                break;
            case "image_upload": {
                String mediaId = "m" + (++seq);
                byte[] jpeg;
                try { jpeg = HexFormat.of().parseHex(s(r, "image")); } catch (RuntimeException e) { fail(dev, type, 1); break; }
                if ("1".equals(s(r, "source"))) {
                    int kind = ((Number) r.getOrDefault("type", 0L)).intValue();
                    if (kind != 1 && kind != 2) { fail(dev, type, 1); break; }
                    list(u.get("media")).add(map("mediaId", mediaId, "mediaType", kind));
                    state.put(kind == 1 ? "passportPhoto" : "licensePhoto", true);
                    updateStatus(a);
                } else if (!s(r, "rentId").equals(currentOrLastRentId(a))) { fail(dev, type, 705); break; }
                write(RUN.resolve("uploads").resolve(mediaId + ".jpg"), jpeg);
                ok(dev, type, map("mediaId", mediaId, "path", BASE_URL + "/uploads/" + mediaId + ".jpg"));
                break;
            }
            case "image_remove": {
                List<Object> ids = list(r.get("media"));
                list(u.get("media")).removeIf(m -> ids.contains(s(obj(m), "mediaId")));
                for (int kind = 1; kind <= 2; kind++) {
                    boolean any = false;
                    for (Object m : list(u.get("media"))) any |= ((Number) obj(m).get("mediaType")).intValue() == kind;
                    state.put(kind == 1 ? "passportPhoto" : "licensePhoto", any);
                }
                updateStatus(a);
                ok(dev, type, map());
                break;
            }
            case "lock_allowed": case "lock_rejected":     // also the answer to the lock_close of a rent just ended
                if (a.rent == null && a.lock != null && s(a.lock, "lockId").equals(s(r, "lockId"))) {
                    System.out.println("lock " + s(a.lock, "lockId") + ": " + type + " " + s(r, "command"));
                    a.lock = null;
                    ok(dev, type, map());
                    break;
                }
            case "car_blink": case "car_find":
                if (a.rent == null) fail(dev, type, 705);
                else { System.out.println("car " + s(obj(obj(a.rent.get("car")).get("device")), "imei") + ": " + type + " " + s(r, "command")); ok(dev, type, map()); }
                break;
            case "rent_history": ok(dev, type, a.trips); break;
            case "fine_list": ok(dev, type, a.fines); break;
            case "rent_booking": booking(a, r, dev); break;
            case "rent_inspection": changeState(a, dev, type, List.of(1, 6), 2); break;
            case "rent_driving": changeState(a, dev, type, List.of(2, 7, 4), 3); break;
            case "rent_parking": changeState(a, dev, type, List.of(3), 4); break;
            case "rent_finish": finish(a, dev); break;
            case "rent_refueling": case "rent_check":
                if (!s(r, "rentId").equals(currentOrLastRentId(a))) { fail(dev, type, 705); break; }
                if (r.containsKey("comment")) a.rentComment = s(r, "comment");
                ok(dev, type, map());
                break;
            case "card_add": {
                if (s(r, "crypt").isEmpty() || s(r, "holder").isEmpty()) { fail(dev, type, 0); break; }
                String tx = UUID.randomUUID().toString();
                pendingCards.put(tx, map("phone", s(u, "phone"), "name", s(r, "name"), "holder", s(r, "holder"), "crypt", s(r, "crypt"),
                        "paReq", token(), "paRes", token()));
                reply(dev, type, false, 4999, null, map("AcsUrl", BASE_URL + "/acs", "TransactionId", tx,
                        "PaReq", s(pendingCards.get(tx), "paReq")));
                break;
            }
            case "card_confirmation": {
                Map<String, Object> p = pendingCards.get(s(r, "transactionId"));
                if (p == null || !s(p, "phone").equals(s(u, "phone")) || !s(p, "paRes").equals(s(r, "paRes"))) { fail(dev, type, 0); break; }
                pendingCards.remove(s(r, "transactionId"));
                String id = "c" + (++seq);
                // The card SDK's cryptogram starts "01" + first six + last four digits + expiry YYMM; the
                // encrypted rest (number, CVV) is for the bank and is not read here.
                String c = s(p, "crypt"), open = c.length() >= 16 && c.substring(2, 16).matches("\\d{14}") ? c.substring(2, 16) : "";
                String brand = open.startsWith("4") ? "Visa" : open.matches("[356].*") ? "MasterCard" : "Mir";   // as the app's CardNumberWatcher
                a.cards.add(map("id", id, "type", open.isEmpty() ? "Mir" : brand, "name", s(p, "name"),
                        "firstSix", open.isEmpty() ? "••••••" : open.substring(0, 6), "lastFour", open.isEmpty() ? "••••" : open.substring(6, 10),
                        "expDate", open.isEmpty() ? "" : open.substring(12, 14) + "/" + open.substring(10, 12),
                        "holderName", s(p, "holder"), "main", a.cards.isEmpty() ? "true" : "false"));
                state.put("paymentCard", true);
                ok(dev, type, map("cardId", id, "value", map("cardId", id)));
                break;
            }
            case "card_remove":
                if (!a.cards.removeIf(c -> s(obj(c), "id").equals(s(r, "id")))) { fail(dev, type, 16); break; }
                if (!a.cards.isEmpty() && a.cards.stream().noneMatch(c -> "true".equals(s(obj(c), "main")))) obj(a.cards.get(0)).put("main", "true");
                state.put("paymentCard", !a.cards.isEmpty());
                ok(dev, type, map());
                break;
            case "card_default":
                if (a.cards.stream().noneMatch(c -> s(obj(c), "id").equals(s(r, "cardId")))) { fail(dev, type, 16); break; }
                for (Object c : a.cards) obj(c).put("main", String.valueOf(s(obj(c), "id").equals(s(r, "cardId"))));
                ok(dev, type, map());
                break;
            case "card_chargeUserFine": {
                Map<String, Object> fine = null;
                for (Object x : a.fines) if (s(obj(x), "id").equals(s(r, "fineId"))) fine = obj(x);
                if (fine == null) fail(dev, type, 16); else fail(dev, type, charge(a));
                break;
            }
            case "card_duty": {
                List<Map<String, Object>> debts = new ArrayList<>();
                for (Object t : a.trips) { Map<String, Object> inv = obj(obj(t).get("paymentInvoices")); if (inv != null && num(inv.get("status")) != 3) debts.add(inv); }
                if (debts.isEmpty()) ok(dev, type, map()); else fail(dev, type, charge(a));
                break;
            }
            case "promo_isActive": {
                Object bonus = obj(data.get("promoCodes")).get(s(r, "code"));
                if (bonus == null || !a.usedPromos.add(s(r, "code"))) { fail(dev, type, 16); break; }
                u.put("bonuses", String.valueOf(Long.parseLong(s(u, "bonuses")) + num(bonus)));
                ok(dev, type, map());
                break;
            }
            default: fail(dev, type, 16);
        }
    }

    // ---- rent life cycle ----
    static void booking(Account a, Map<String, Object> r, String dev) {
        String type = "rent_booking";
        Map<String, Object> car = carByImei(s(r, "imei"));
        int rateId = (int) num(r.get("rateId"));
        if ("0".equals(s(a.user, "status"))) { fail(dev, type, 505); return; }
        if (a.cards.isEmpty()) { fail(dev, type, 507); return; }
        if (hasDebt(a)) { fail(dev, type, 514); return; }
        if (a.rent != null) { fail(dev, type, 508); return; }
        if (car == null) { fail(dev, type, 515); return; }
        if (busyImeis().contains(s(r, "imei"))) { fail(dev, type, 13); return; }
        if (list(car.get("rate")).stream().noneMatch(x -> num(obj(x).get("id")) == rateId) || tariff(rateId) == null) { fail(dev, type, 16); return; }
        long now = now();
        a.rent = map("rentId", "r" + (++seq), "state", 1, "createdAt", now, "rate", map("id", rateId),
                "history", new ArrayList<>(), "car", map("device", map("imei", s(r, "imei"))));
        a.rentComment = "";
        a.lock = null;
        addHistory(a, 1, now);
        ok(dev, type, map());
        ok(dev, "rent_state", a.rent);
    }

    static void changeState(Account a, String dev, String type, List<Integer> from, int to) {
        if (a.rent == null || !from.contains((int) num(a.rent.get("state")))) { fail(dev, type, 503); return; }
        addHistory(a, to, now());
        ok(dev, type, map());
        pushRent(a);
        Map<String, Object> car = rentCar(a), lock = obj(car.get("lock"));
        if (to == 2 && lock != null) {     // a moment later, once the inspection screen (its reader) is open
            Map<String, Object> rent = a.rent;
            TIMER.schedule(() -> {
                synchronized (LOCK) {
                    if (a.rent != rent || num(rent.get("state")) != 2) return;
                    a.lock = lock;
                    ok(dev, "lock_open", map("locks", lock));
                }
            }, 2, TimeUnit.SECONDS);
        }
        if (to == 3 || to == 4) {
            Map<String, Object> d = obj(car.get("device"));
            data(dev, "car_data", map("gps", map("latitude", d.get("latitude"), "longitude", d.get("longitude")), "fuel", s(car, "fuel"),
                    "mileageInKm", 0, "mileageOverdraftInKm", 0, "mileageInM", 0, "mileageOverdraftInM", 0));
        }
    }

    static void finish(Account a, String dev) {
        if (a.rent == null) { fail(dev, "rent_finish", 705); return; }
        long now = now();
        addHistory(a, 5, now);
        Map<String, Object> car = rentCar(a);
        Map<String, Long> b = bill(a.rent, now);
        long total = b.get("total"), bonuses = Long.parseLong(s(a.user, "bonuses"));
        long spentRub = Math.min(bonuses / 100, total / 100), spent = spentRub * 100;
        a.user.put("bonuses", String.valueOf(bonuses - spentRub * 100));
        Map<String, Object> trip = map("rentId", a.rent.get("rentId"), "rate", s(tariff((int) num(obj(a.rent.get("rate")).get("id"))), "title"),
                "createdAt", a.rent.get("createdAt"), "finishedAt", now, "rentComment", a.rentComment,
                "information", map("credits", total, "totalDrivingCost", b.get("c3"), "totalParkingCost", b.get("c4"),
                        "totalBookingOverdraftCost", b.get("c6"), "totalInspectionOverdraftCost", b.get("c7"),
                        "bookingDurationInSeconds", b.get("s1"), "bookingOverdraftInSeconds", b.get("s6"),
                        "inspectionDurationInSeconds", b.get("s2"), "inspectionOverdraftInSeconds", b.get("s7"),
                        "drivingDurationInSeconds", b.get("s3"), "parkingDurationInSeconds", b.get("s4"),
                        "overallDurationInSeconds", now - num(a.rent.get("createdAt")), "mileage", "0"),
                "history", a.rent.get("history"),
                "car", map("model", s(car, "model"), "manufacturer", s(car, "manufacturer"), "licencePlate", s(car, "licencePlate"),
                        "objectType", car.get("objectType"), "carMedia", car.getOrDefault("carMedia", List.of())));
        if (total > 0) {
            // Card charges are billing and always declined: a trip is paid only when bonuses cover it.
            trip.put("paymentInvoices", map("bonuses", spent, "sum", total, "status", spent == total ? 3 : 1, "transaction", List.of()));
        }
        a.trips.add(trip);
        ok(dev, "rent_finish", map());
        pushRent(a);
        data(dev, "dp_full_statistics", map("rentId", a.rent.get("rentId"), "bonusesSpent", spentRub, "creditInFraction", total,
                "drivingInSeconds", b.get("s3"), "parkingInSeconds", b.get("s4"), "drivingCreditInFraction", b.get("c3"),
                "parkingCreditInFraction", b.get("c4"), "bookingOverdraftInSeconds", b.get("s6"), "inspectionOverdraftInSeconds", b.get("s7"),
                "bookingOverdraftCreditInFraction", b.get("c6"), "inspectionOverdraftCreditInFraction", b.get("c7")));
        if (a.lock != null) ok(dev, "lock_close", map("locks", a.lock));     // none for a lock never opened
        a.rent = null;
    }

    /** Seconds (sN) and kopecks (cN) per rent state, from the history; tariff costs are kopecks a minute, as the app shows them. */
    static Map<String, Long> bill(Map<String, Object> rent, long now) {
        Map<String, Object> t = tariff((int) num(obj(rent.get("rate")).get("id")));
        Map<String, Long> b = new HashMap<>();
        for (int st = 1; st <= 7; st++) { b.put("s" + st, 0L); b.put("c" + st, 0L); }
        List<Object> h = list(rent.get("history"));
        for (int i = 0; i < h.size(); i++) {
            long from = num(obj(h.get(i)).get("createdAt")), to = i + 1 < h.size() ? num(obj(h.get(i + 1)).get("createdAt")) : now;
            b.merge("s" + num(obj(h.get(i)).get("state")), to - from, Long::sum);
        }
        String[][] costs = {{"3", "costDriving"}, {"4", "costParking"}, {"6", "bookingOverdraftCost"}, {"7", "inspectionOverdraftCost"}};
        long total = 0;
        for (String[] c : costs) {
            long kop = Math.round((b.get("s" + c[0]) + 59) / 60 * Double.parseDouble(t.getOrDefault(c[1], "0") + ""));
            b.put("c" + c[0], kop);
            total += kop;
        }
        b.put("total", total);
        return b;
    }

    /** Overdraft switches when free booking/inspection time runs out; price pushes each minute. */
    static void tick() {
        synchronized (LOCK) {
            try {
                long now = now();
                for (Account a : accounts.values()) {
                    if (a.rent == null) continue;
                    int st = (int) num(a.rent.get("state"));
                    Map<String, Object> t = tariff((int) num(obj(a.rent.get("rate")).get("id")));
                    long since = now - num(obj(last(list(a.rent.get("history")))).get("createdAt"));
                    if (st == 1 && since >= 60 * Long.parseLong(s(t, "timeOfBooking"))) { addHistory(a, 6, now); pushRent(a); }
                    if (st == 2 && since >= 60 * Long.parseLong(freeStart(t, now))) { addHistory(a, 7, now); pushRent(a); }
                    if (st >= 3 && now % 60 < 5)
                        for (String dev : devicesOf(a)) data(dev, "dp_statistics", map("credit", bill(a.rent, now).get("total")));
                }
            } catch (RuntimeException e) { e.printStackTrace(); }
        }
    }

    static String freeStart(Map<String, Object> t, long now) {
        boolean winter = now > num(t.getOrDefault("winterTimeFrom", 0L)) && now < num(t.getOrDefault("winterTimeTo", 0L));
        return s(t, winter ? "freeStartWinterMinutes" : "freeStartSummerMinutes");
    }

    static void addHistory(Account a, int state, long at) {
        Map<String, Object> d = obj(rentCar(a).get("device"));
        a.rent.put("state", state);
        list(a.rent.get("history")).add(map("state", state, "createdAt", at, "latitude", String.valueOf(d.get("latitude")),
                "longitude", String.valueOf(d.get("longitude"))));
    }

    static void pushRent(Account a) {
        for (String dev : devicesOf(a)) {
            ok(dev, "rent_state", a.rent);
            data(dev, "dp_statistics", map("credit", bill(a.rent, now()).get("total")));
        }
    }

    static int charge(Account a) {
        if (a.cards.isEmpty()) return 507;
        return 5051;      // billing stand-in: every card charge is declined
    }

    // ---- envelopes ----
    static void ok(String dev, String type, Object value) { reply(dev, type, true, 0, value, null); }
    static void fail(String dev, String type, int code) { reply(dev, type, false, code, null, null); }
    static void data(String dev, String type, Object data) {
        String[] mk = type.split("_", 2);
        send(dev, map("status", true, "serverTime", now(), "response", map("route", map("method", mk[0], "key", mk[1], "data", data))));
    }
    static void reply(String dev, String type, boolean ok, int code, Object value, Map<String, Object> errData) {
        String[] mk = type.split("_", 2);
        Map<String, Object> route = map("method", mk[0], "key", mk[1]);
        if (value != null) route.put("value", value);
        Map<String, Object> m = map("status", ok, "serverTime", now(), "response", map("route", route));
        if (!ok) m.put("error", map("code", code, "message", map("data", errData == null ? map() : errData)));
        send(dev, m);
    }
    static void send(String dev, Map<String, Object> msg) {
        String q = queueOf(dev), body = Json.write(msg);
        try {
            synchronized (pub) {
                if (declared.add(q)) pub.queueDeclare(q, true, false, false, null);
                pub.basicPublish("", q, new AMQP.BasicProperties.Builder().contentType("application/json").build(), body.getBytes(StandardCharsets.UTF_8));
            }
            System.out.println("-> " + q + " " + (body.length() > 400 ? body.substring(0, 400) + "..." : body));
        } catch (IOException e) { e.printStackTrace(); }
    }
    static String queueOf(String dev) {
        String q = "device." + dev.replaceAll("[^A-Za-z0-9._-]", "_");
        return q.length() > 200 ? q.substring(0, 200) : q;
    }

    // ---- accounts, cars, tariffs ----
    static Account newAccount(String phone) {
        Account a = new Account();
        for (String k : List.of("firstName", "lastName", "middleName", "userName", "dob", "age", "address", "passportNumber", "passportSeries",
                "passportIssuedOrganization", "passportIssuedDate", "drivingLicence", "doeDrivingLicence", "drivingExperience", "secretWord", "email"))
            a.user.put(k, "");
        a.user.put("userId", String.valueOf(++seq));
        a.user.put("enabled", "true");
        a.user.put("phone", phone);
        a.user.put("bonuses", "0");
        a.user.put("configuration", map("insurance", false));
        a.user.put("media", new ArrayList<>());
        a.user.put("status", "0");
        a.user.put("state", map("userProfile", false, "passportPhoto", false, "licensePhoto", false, "paymentCard", false));
        return a;
    }
    static void presetAccount(Map<String, Object> p) {
        Account a = newAccount(s(p, "phone"));
        for (Map.Entry<String, Object> e : p.entrySet())
            switch (e.getKey()) {
                case "card": a.cards.addAll(list(e.getValue())); break;
                case "fines": a.fines.addAll(list(e.getValue())); break;
                case "trips": a.trips.addAll(list(e.getValue())); break;
                default: a.user.put(e.getKey(), e.getValue());
            }
        accounts.put(s(p, "phone"), a);
    }
    static Map<String, Object> userJson(Account a) { Map<String, Object> m = new LinkedHashMap<>(a.user); m.put("card", a.cards); return m; }
    static void updateStatus(Account a) {
        Map<String, Object> st = obj(a.user.get("state"));
        boolean done = Boolean.TRUE.equals(st.get("userProfile")) && Boolean.TRUE.equals(st.get("passportPhoto")) && Boolean.TRUE.equals(st.get("licensePhoto"));
        if (!done) a.user.put("status", "0"); else if ("0".equals(s(a.user, "status"))) a.user.put("status", "1");
    }
    static Account account(String dev) { String p = devices.get(dev); return p == null ? null : accounts.get(p); }
    static List<String> devicesOf(Account a) {
        List<String> r = new ArrayList<>();
        for (Map.Entry<String, String> e : devices.entrySet()) if (e.getValue().equals(s(a.user, "phone"))) r.add(e.getKey());
        return r;
    }
    static boolean hasDebt(Account a) {
        for (Object t : a.trips) { Map<String, Object> inv = obj(obj(t).get("paymentInvoices")); if (inv != null && num(inv.get("status")) != 3) return true; }
        return false;
    }
    static String currentOrLastRentId(Account a) {
        if (a.rent != null) return s(a.rent, "rentId");
        return a.trips.isEmpty() ? "" : s(obj(last(a.trips)), "rentId");
    }
    static Map<String, Object> rentCar(Account a) { return carByImei(s(obj(obj(a.rent.get("car")).get("device")), "imei")); }
    static Map<String, Object> carByImei(String imei) {
        for (Object c : list(data.get("cars"))) if (s(obj(obj(c).get("device")), "imei").equals(imei)) return obj(c);
        return null;
    }
    static Set<String> busyImeis() {
        Set<String> r = new HashSet<>();
        for (Account a : accounts.values()) if (a.rent != null) r.add(s(obj(obj(a.rent.get("car")).get("device")), "imei"));
        return r;
    }
    static List<Object> freeCars(String region) {
        List<Object> r = new ArrayList<>();
        for (Object c : list(data.get("cars"))) {
            Map<String, Object> d = obj(obj(c).get("device"));
            if (busyImeis().contains(s(d, "imei"))) continue;
            Map<String, Object> reg = region(dbl(d.get("latitude")), dbl(d.get("longitude")));
            if (region.isEmpty() || (reg != null && region.equals(s(reg, "name")))) r.add(carJson(obj(c)));
        }
        return r;
    }
    static Map<String, Object> carJson(Map<String, Object> car) { Map<String, Object> m = new LinkedHashMap<>(car); m.remove("lock"); return m; }
    static Map<String, Object> tariff(int id) {
        for (Object t : list(data.get("tariffs"))) if (num(obj(t).get("id")) == id) return obj(t);
        return null;
    }
    static Map<String, Object> findFaq(Object node, String id) {
        if (node instanceof Map) {
            Map<String, Object> m = obj(node);
            if (m.containsKey("id") && s(m, "id").equals(id)) return m;
            for (Object v : m.values()) { Map<String, Object> f = findFaq(v, id); if (f != null) return f; }
        } else if (node instanceof List) for (Object v : list(node)) { Map<String, Object> f = findFaq(v, id); if (f != null) return f; }
        return null;
    }

    // ================================================================ HTTPS
    static void rootHttp(HttpExchange x) throws IOException {
        String host = String.valueOf(x.getRequestHeaders().getFirst("Host")).replaceAll(":.*", "");
        if (host.equals("api.ipify.org")) { respond(x, 200, "text/plain", x.getRemoteAddress().getAddress().getHostAddress().getBytes()); return; }
        if (!x.getRequestURI().getPath().equals("/") || !x.getRequestMethod().equals("POST")) { respond(x, 404, "text/plain", "not found".getBytes()); return; }
        Map<String, Object> req;
        try { req = obj(Json.parse(new String(x.getRequestBody().readAllBytes(), StandardCharsets.UTF_8))); }
        catch (RuntimeException e) { respondJson(x, map("error", map("code", 16))); return; }
        if (!"auth".equals(req.get("method")) || !"data".equals(req.get("key"))) { respondJson(x, map("error", map("code", 16))); return; }
        String dev = req.containsKey("devID") ? s(req, "devID") : "anon", q = queueOf(dev);
        try { synchronized (pub) { pub.queueDeclare(q, true, false, false, null); declared.add(q); } }
        catch (IOException e) { respond(x, 503, "text/plain", "broker unavailable".getBytes()); return; }
        System.out.println("<- auth_data from " + dev + " -> queue " + q);
        Map<String, Object> error = new LinkedHashMap<>(); error.put("code", null);
        respondJson(x, map("error", error, "response", map("host", BROKER_HOST, "vhost", VHOST, "port", BROKER_PORT, "login", USER,
                "password", PASSWORD, "youQueue", q, "baseExchange", EXCHANGE, "baseRouteKey", ROUTE_KEY, "paymentAuthKey", "")));
    }

    static void geocodeHttp(HttpExchange x) throws IOException {
        Map<String, String> qs = query(x.getRequestURI().getRawQuery());
        double lat, lon;
        try { lat = Double.parseDouble(qs.get("lat")); lon = Double.parseDouble(qs.get("lon")); }
        catch (RuntimeException e) { respond(x, 400, "application/json", "{\"error\":\"Unable to geocode\"}".getBytes()); return; }
        Map<String, Object> reg = region(lat, lon), address = map("country_code", "ru");
        Map<String, Object> near = null;
        double best = 2000;
        for (Object p : list(data.get("places"))) {
            double d = meters(lat, lon, dbl(obj(p).get("lat")), dbl(obj(p).get("lng")));
            if (d < best) { best = d; near = obj(p); }
        }
        if (near != null) { address.put("road", near.get("road")); address.put("house_number", near.get("house_number")); }
        if (reg != null) { address.put("city", reg.get("city")); address.put("state", reg.get("name")); address.put("country", reg.get("country")); }
        respondJson(x, map("lat", String.valueOf(lat), "lon", String.valueOf(lon), "address", address,
                "display_name", String.join(", ", address.values().stream().map(String::valueOf).toList())));
    }

    static void routeHttp(HttpExchange x) throws IOException {
        String[] pts = x.getRequestURI().getPath().substring("/route/v1/walking/".length()).split(";");
        try {
            // The OSRM route service returns an encoded polyline by default, along with waypoints
            // and per-route legs. This always answers with a two-point GeoJSON LineString, has no
            // waypoints or legs, and ignores every query option. Its distance is the great-circle
            // length and its duration assumes 1.4 m/s.
            double[] a = Arrays.stream(pts[0].split(",")).mapToDouble(Double::parseDouble).toArray();
            double[] b = Arrays.stream(pts[1].split(",")).mapToDouble(Double::parseDouble).toArray();
            long dist = Math.round(meters(a[1], a[0], b[1], b[0]));
            long dur = Math.round(dist / 1.4);          // walking pace, m/s
            respondJson(x, map("code", "Ok", "routes", List.of(map("distance", dist, "duration", dur, "weight", dur,
                    "geometry", map("type", "LineString", "coordinates", List.of(List.of(a[0], a[1]), List.of(b[0], b[1])))))));
        } catch (RuntimeException e) {
            respondJson(x, map("code", "InvalidQuery", "message", "Query string malformed"));
        }
    }

    /** 3-D Secure page: the form posts MD and PaRes back to the TermUrl the app watches for. */
    static void acsHttp(HttpExchange x) throws IOException {
        // A 3-D Secure 1.0 ACS authenticates the cardholder before posting PaRes back to TermUrl.
        // This page only shows a Confirm button, and the PaRes it returns is the random token
        // stored for the transaction at card_add, not a signed authentication response. It also
        // takes the fields from a GET query, and answers 404 unless MD names a pending transaction
        // whose PaReq matches.
        Map<String, String> form = query(x.getRequestMethod().equals("POST")
                ? new String(x.getRequestBody().readAllBytes(), StandardCharsets.UTF_8) : x.getRequestURI().getRawQuery());
        Map<String, Object> p;
        synchronized (LOCK) { p = pendingCards.get(form.getOrDefault("MD", "")); }
        if (p == null || !s(p, "paReq").equals(form.get("PaReq"))) { respond(x, 404, "text/html; charset=utf-8", "<html><body>Unknown transaction</body></html>".getBytes(StandardCharsets.UTF_8)); return; }
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>3-D Secure</title></head><body>"
                + "<h3>Card check</h3><p>Card holder: " + esc(s(p, "holder")) + "</p><p>Confirm adding this card to your account.</p>"
                + "<form method=\"post\" action=\"" + esc(form.getOrDefault("TermUrl", "")) + "\">"
                + "<input type=\"hidden\" name=\"MD\" value=\"" + esc(form.get("MD")) + "\">"
                + "<input type=\"hidden\" name=\"PaRes\" value=\"" + esc(s(p, "paRes")) + "\">"
                + "<button type=\"submit\">Confirm</button></form></body></html>";
        respond(x, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    /** Uploaded photos, or else a plain picture (PNG) or a one-page PDF named by the path. */
    static void imageHttp(HttpExchange x) throws IOException {
        String path = x.getRequestURI().getPath(), name = path.substring(path.lastIndexOf('/') + 1);
        Path up = RUN.resolve("uploads").resolve(name.replaceAll("[^A-Za-z0-9._-]", "_"));
        if (path.startsWith("/uploads/") && Files.isRegularFile(up)) { respond(x, 200, "image/jpeg", Files.readAllBytes(up)); return; }
        if (name.endsWith(".pdf")) { respond(x, 200, "application/pdf", pdf(name)); return; }
        BufferedImage img = new BufferedImage(320, 200, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(Color.HSBtoRGB((name.hashCode() & 255) / 255f, 0.35f, 0.9f)));
        g.fillRect(0, 0, 320, 200);
        g.setColor(Color.DARK_GRAY);
        g.drawString(name, 10, 100);
        respond(x, 200, "image/png", png(img));
    }

    /** The static map of a trip: its path drawn on a plain background. */
    static void staticMapHttp(HttpExchange x) throws IOException {
        // Google's Static Maps API draws map tiles at the requested size, with markers, center and
        // zoom. This always returns a 600x250 grey PNG and ignores size, center, zoom, markers and
        // key. It keeps only bare lat,lng pairs from path values, so style prefixes such as color:
        // and enc: encoded polylines yield no points.
        BufferedImage img = new BufferedImage(600, 250, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(0xEEEEEE)); g.fillRect(0, 0, 600, 250);
        List<double[]> pts = new ArrayList<>();
        String raw = x.getRequestURI().getRawQuery() == null ? "" : x.getRequestURI().getRawQuery();
        for (String part : raw.split("&"))
            if (part.startsWith("path="))
                for (String p : URLDecoder.decode(part.substring(5), StandardCharsets.UTF_8).split("\\|"))
                    if (p.matches("-?[\\d.]+,-?[\\d.]+")) pts.add(Arrays.stream(p.split(",")).mapToDouble(Double::parseDouble).toArray());
        if (!pts.isEmpty()) {
            double minLa = pts.stream().mapToDouble(p -> p[0]).min().getAsDouble(), maxLa = pts.stream().mapToDouble(p -> p[0]).max().getAsDouble();
            double minLo = pts.stream().mapToDouble(p -> p[1]).min().getAsDouble(), maxLo = pts.stream().mapToDouble(p -> p[1]).max().getAsDouble();
            double span = Math.max(Math.max(maxLa - minLa, maxLo - minLo), 1e-4);
            g.setColor(Color.BLACK); g.setStroke(new BasicStroke(2));
            int[] px = new int[pts.size()], py = new int[pts.size()];
            for (int i = 0; i < pts.size(); i++) { px[i] = 300 + (int) ((pts.get(i)[1] - (minLo + maxLo) / 2) / span * 200); py[i] = 125 - (int) ((pts.get(i)[0] - (minLa + maxLa) / 2) / span * 200); }
            g.drawPolyline(px, py, pts.size());
            g.setColor(new Color(0x28C74D)); g.fillOval(px[0] - 5, py[0] - 5, 10, 10); g.fillOval(px[px.length - 1] - 5, py[py.length - 1] - 5, 10, 10);
        }
        respond(x, 200, "image/png", png(img));
    }

    static byte[] png(BufferedImage img) throws IOException { ByteArrayOutputStream b = new ByteArrayOutputStream(); ImageIO.write(img, "png", b); return b.toByteArray(); }

    static byte[] pdf(String title) {
        String content = "BT /F1 18 Tf 72 770 Td (" + title.replaceAll("[^A-Za-z0-9 ._-]", "") + ") Tj ET";
        String[] objs = {"<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + content.length() + " >>\nstream\n" + content + "\nendstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder b = new StringBuilder("%PDF-1.4\n");
        List<Integer> offs = new ArrayList<>();
        for (int i = 0; i < objs.length; i++) { offs.add(b.length()); b.append(i + 1).append(" 0 obj\n").append(objs[i]).append("\nendobj\n"); }
        int xref = b.length();
        b.append("xref\n0 ").append(objs.length + 1).append("\n0000000000 65535 f \n");
        for (int o : offs) b.append(String.format("%010d 00000 n \n", o));
        b.append("trailer\n<< /Size ").append(objs.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return b.toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    static void respondJson(HttpExchange x, Object body) throws IOException { respond(x, 200, "application/json; charset=utf-8", Json.write(body).getBytes(StandardCharsets.UTF_8)); }
    static void respond(HttpExchange x, int status, String type, byte[] body) throws IOException {
        x.getResponseHeaders().set("Content-Type", type);
        x.sendResponseHeaders(status, body.length);
        try (OutputStream os = x.getResponseBody()) { os.write(body); }
    }
    static Map<String, String> query(String raw) {
        Map<String, String> m = new HashMap<>();
        if (raw != null) for (String kv : raw.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) m.put(URLDecoder.decode(kv.substring(0, i), StandardCharsets.UTF_8), URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
        }
        return m;
    }
    static String esc(String v) { return v == null ? "" : v.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;").replace(">", "&gt;"); }

    // ---- geo ----
    static Map<String, Object> region(double lat, double lng) {
        for (Object r : list(data.get("regions"))) {
            Map<String, Object> m = obj(r);
            if (lat >= dbl(m.get("minLat")) && lat <= dbl(m.get("maxLat")) && lng >= dbl(m.get("minLng")) && lng <= dbl(m.get("maxLng"))) return m;
        }
        return null;
    }
    static double meters(double lat1, double lon1, double lat2, double lon2) {
        double p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2), dp = p2 - p1, dl = Math.toRadians(lon2 - lon1);
        double h = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }

    // ---- small helpers ----
    static long now() { return System.currentTimeMillis() / 1000; }
    static String token() { byte[] b = new byte[18]; RND.nextBytes(b); return Base64.getUrlEncoder().withoutPadding().encodeToString(b); }
    static void write(Path p, byte[] b) { try { Files.write(p, b); } catch (IOException e) { e.printStackTrace(); } }
    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }
    @SuppressWarnings("unchecked") static Map<String, Object> obj(Object o) { return o instanceof Map ? (Map<String, Object>) o : null; }
    @SuppressWarnings("unchecked") static List<Object> list(Object o) { return o instanceof List ? (List<Object>) o : new ArrayList<>(); }
    static String s(Map<String, Object> m, String k) { Object v = m == null ? null : m.get(k); return v == null ? "" : String.valueOf(v); }
    static long num(Object o) { return o instanceof Number ? ((Number) o).longValue() : o == null || o.toString().isEmpty() ? 0 : Long.parseLong(o.toString()); }
    static double dbl(Object o) { return o instanceof Number ? ((Number) o).doubleValue() : Double.parseDouble(String.valueOf(o)); }
    static Object last(List<Object> l) { return l.get(l.size() - 1); }

    /** Minimal JSON: objects become LinkedHashMap, arrays ArrayList, numbers Long or Double. */
    static final class Json {
        private final String s; private int i;
        private Json(String s) { this.s = s; }
        static Object parse(String text) {
            Json j = new Json(text);
            Object v = j.value();
            j.ws();
            if (j.i != text.length()) throw new IllegalArgumentException("trailing text at " + j.i);
            return v;
        }
        private void ws() { while (i < s.length() && Character.isWhitespace(s.charAt(i))) i++; }
        private Object value() {
            ws();
            char c = s.charAt(i);
            if (c == '{') {
                Map<String, Object> m = new LinkedHashMap<>();
                i++; ws();
                if (s.charAt(i) == '}') { i++; return m; }
                while (true) {
                    ws(); String k = string(); ws();
                    if (s.charAt(i++) != ':') throw new IllegalArgumentException("':' expected at " + i);
                    m.put(k, value()); ws();
                    char e = s.charAt(i++);
                    if (e == '}') return m;
                    if (e != ',') throw new IllegalArgumentException("',' expected at " + i);
                }
            }
            if (c == '[') {
                List<Object> l = new ArrayList<>();
                i++; ws();
                if (s.charAt(i) == ']') { i++; return l; }
                while (true) {
                    l.add(value()); ws();
                    char e = s.charAt(i++);
                    if (e == ']') return l;
                    if (e != ',') throw new IllegalArgumentException("',' expected at " + i);
                }
            }
            if (c == '"') return string();
            for (String w : new String[]{"true", "false", "null"})
                if (s.startsWith(w, i)) { i += w.length(); return w.equals("null") ? null : Boolean.valueOf(w); }
            int st = i;
            while (i < s.length() && "+-0123456789.eE".indexOf(s.charAt(i)) >= 0) i++;
            String n = s.substring(st, i);
            if (n.isEmpty()) throw new IllegalArgumentException("value expected at " + st);
            return n.matches("-?\\d{1,18}") ? (Object) Long.parseLong(n) : (Object) Double.parseDouble(n);
        }
        private String string() {
            if (s.charAt(i++) != '"') throw new IllegalArgumentException("string expected at " + i);
            StringBuilder b = new StringBuilder();
            while (true) {
                char c = s.charAt(i++);
                if (c == '"') return b.toString();
                if (c != '\\') { b.append(c); continue; }
                char e = s.charAt(i++);
                switch (e) {
                    case 'n': b.append('\n'); break;
                    case 't': b.append('\t'); break;
                    case 'r': b.append('\r'); break;
                    case 'b': b.append('\b'); break;
                    case 'f': b.append('\f'); break;
                    case 'u': b.append((char) Integer.parseInt(s.substring(i, i + 4), 16)); i += 4; break;
                    default: b.append(e);
                }
            }
        }
        static String write(Object v) { StringBuilder b = new StringBuilder(); write(b, v); return b.toString(); }
        private static void write(StringBuilder b, Object v) {
            if (v == null || v instanceof Number || v instanceof Boolean) { b.append(v); return; }
            if (v instanceof Map) {
                b.append('{');
                boolean first = true;
                for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
                    if (!first) b.append(',');
                    first = false;
                    write(b, String.valueOf(e.getKey())); b.append(':'); write(b, e.getValue());
                }
                b.append('}');
                return;
            }
            if (v instanceof Collection) {
                b.append('[');
                boolean first = true;
                for (Object o : (Collection<?>) v) { if (!first) b.append(','); first = false; write(b, o); }
                b.append(']');
                return;
            }
            b.append('"');
            for (char c : v.toString().toCharArray()) {
                if (c == '"' || c == '\\') b.append('\\').append(c);
                else if (c < 0x20) b.append(String.format("\\u%04x", (int) c));
                else b.append(c);
            }
            b.append('"');
        }
    }
}
