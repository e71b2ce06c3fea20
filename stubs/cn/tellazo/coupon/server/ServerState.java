/*
 * Stand-in for the app's server (the real one cannot be had): the state in memory
 * (users, tokens, SMS codes, goods, categories, activities, time slots, favourites, orders,
 * upload tokens) seeded from seed.json beside this class, and the endpoints, each
 * computing its answer from the request and this state. Goods are generated from each seed
 * category's items x brands with a fixed random seed, so the data is the same on every start.
 * CouponServer does the HTTP side (routing by path, the envelope, pictures and uploads).
 */
package cn.tellazo.coupon.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

class ServerState {

    static final String NOT_LOGGED_IN = "401";
    static final long HOUR = 3600_000L;
    static final long DAY = 24 * HOUR;

    /** A failed answer: the envelope carries code and msg instead of data. */
    static class Failure extends RuntimeException {
        final String code;

        Failure(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** One call to an endpoint: its parameters (form fields and query) and where pictures are served from. */
    static class Request {
        final Map<String, String> params;
        /** "https://" + the host the app's URL named ("http://" + Host without it), for the URLs handed out in answers. */
        final String origin;

        Request(Map<String, String> params, String origin) {
            this.params = params;
            this.origin = origin;
        }

        String param(String name) {
            String value = params.get(name);
            return value == null ? "" : value.trim();
        }

        int intParam(String name, int fallback) {
            String value = param(name);
            if (value.isEmpty()) {
                return fallback;
            }
            try {
                return Integer.parseInt(value);
            } catch (NumberFormatException e) {
                throw new Failure("400", "参数错误: " + name);
            }
        }

        String picture(String name) {
            return origin + "/pic/" + name;
        }
    }

    static class Level {
        int level;
        String name;
        double rate;
        int team_needed;
    }

    static class User {
        String id, phone, password, nickname, iv_code, balance, qq, wx, headimg;
        String wx_openid, qq_openid, unionid, parent, device_token;
        /** The six-digit pay password and the bound Alipay account with its payee name (wallet). */
        String pay_pwd, cash_account, cash_name;
        int level;
        /** Set once the Taobao authorization page's flow has told the server (urlGoodsUrlConvert, urlGoodsShare). */
        boolean taobaoAuthorized;
        Set<String> favorites = new LinkedHashSet<>();
    }

    static class Category {
        String id, title;
        List<Category> subs = new ArrayList<>();
    }

    static class Goods {
        String id, itemId, cateId, subId, title, shortTitle, shopTitle;
        boolean tmall;
        double price, coupon, commissionRate;
        int sales, weight, slot;
        long createAt;

        double finalPrice() {
            return round2(price - coupon);
        }

        double commission() {
            return round2(finalPrice() * commissionRate);
        }
    }

    static class Activity {
        String id, title, rule;
        double value;
    }

    static class Order {
        String userId, goodsId, tkStatus;
        long createAt;
    }

    static class Withdrawal {
        String userId, account;
        double money;
        long createAt;
    }

    final Gson gson = new Gson();
    final JsonObject seed;
    final long startTime = System.currentTimeMillis();
    final List<Level> levels = new ArrayList<>();
    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, User> tokens = new HashMap<>();
    final Map<String, String> smsCodes = new HashMap<>();
    final List<Category> categories = new ArrayList<>();
    final Map<String, Category> categoryById = new HashMap<>();
    final List<Goods> goods = new ArrayList<>();
    final Map<String, Goods> goodsById = new HashMap<>();
    final Map<String, Activity> activities = new LinkedHashMap<>();
    final List<String> timeSlots = new ArrayList<>();
    /** Searches counted by keyword (urlGoodsSearch), seeded from search_keywords. */
    final Map<String, Integer> searchCounts = new LinkedHashMap<>();
    final List<Order> orders = new ArrayList<>();
    final List<Withdrawal> withdrawals = new ArrayList<>();
    final Set<String> uploadTokens = new LinkedHashSet<>();
    /** Uploaded files by key (the Qiniu stand-in). */
    final Map<String, byte[]> uploads = new HashMap<>();
    boolean startBanner;

    ServerState(JsonObject seed) {
        this.seed = seed;
        for (JsonElement level : seed.getAsJsonArray("levels")) {
            levels.add(gson.fromJson(level, Level.class));
        }
        for (JsonElement element : seed.getAsJsonArray("users")) {
            User user = gson.fromJson(element, User.class);
            users.put(user.id, user);
        }
        for (JsonElement element : seed.getAsJsonArray("categories")) {
            readCategory(element.getAsJsonObject());
        }
        for (JsonElement element : seed.getAsJsonArray("activities")) {
            Activity activity = gson.fromJson(element, Activity.class);
            activities.put(activity.id, activity);
        }
        for (JsonElement slot : seed.getAsJsonArray("time_slots")) {
            timeSlots.add(slot.getAsString());
        }
        for (Map.Entry<String, JsonElement> entry : seed.getAsJsonObject("search_keywords").entrySet()) {
            searchCounts.put(entry.getKey(), entry.getValue().getAsInt());
        }
        for (Goods item : goods) {
            item.slot = (Integer.parseInt(item.id) - 1) % timeSlots.size();
        }
        int orderNumber = 0;
        for (JsonElement element : seed.getAsJsonArray("orders")) {
            JsonArray row = element.getAsJsonArray();
            Order order = new Order();
            order.userId = row.get(0).getAsString();
            order.goodsId = row.get(1).getAsString();
            order.createAt = startTime - row.get(2).getAsInt() * DAY - (++orderNumber) * HOUR;
            order.tkStatus = row.get(3).getAsString();
            orders.add(order);
        }
        startBanner = !"0".equals(seed.getAsJsonObject("config").get("app_start_banner_io").getAsString());
    }

    /** A category with its sub-categories (ids pid*100+n) and its goods: every item in every brand. */
    private void readCategory(JsonObject row) {
        Category category = new Category();
        category.id = row.get("id").getAsString();
        category.title = row.get("title").getAsString();
        categories.add(category);
        categoryById.put(category.id, category);
        JsonArray subs = row.getAsJsonArray("subs");
        for (int i = 0; i < subs.size(); i++) {
            Category sub = new Category();
            sub.id = String.valueOf(Integer.parseInt(category.id) * 100 + i + 1);
            sub.title = subs.get(i).getAsString();
            category.subs.add(sub);
            categoryById.put(sub.id, sub);
        }
        JsonArray brands = row.getAsJsonArray("brands");
        double[] brandPriceFactor = {1.0, 0.9, 1.15};
        int[] couponChoices = {0, 3, 5, 10, 20, 30, 50};
        for (JsonElement element : row.getAsJsonArray("items")) {
            JsonArray item = element.getAsJsonArray();
            for (int b = 0; b < brands.size(); b++) {
                int number = goods.size() + 1;
                Random random = new Random(number * 7919L);
                Goods g = new Goods();
                g.id = String.valueOf(number);
                g.itemId = String.valueOf(560_000_000_000L + number * 104_729L);
                g.cateId = category.id;
                g.subId = category.subs.get(item.get(1).getAsInt()).id;
                String brand = brands.get(b).getAsString();
                g.shortTitle = item.get(0).getAsString().split(" ")[0];
                g.title = brand + " " + item.get(0).getAsString();
                g.tmall = number % 3 != 0;
                g.shopTitle = brand + (g.tmall ? "官方旗舰店" : "优选专营店");
                double base = item.get(2).getAsDouble();
                g.price = b == 0 ? base : Math.round(base * brandPriceFactor[b % 3]) - 0.1;
                List<Integer> coupons = new ArrayList<>();
                for (int choice : couponChoices) {
                    if (choice <= g.price * 0.5) {
                        coupons.add(choice);
                    }
                }
                g.coupon = coupons.get(random.nextInt(coupons.size()));
                g.sales = 50 + random.nextInt(30000);
                g.commissionRate = (5 + random.nextInt(26)) / 100.0;
                g.weight = random.nextInt(1000);
                g.createAt = startTime - random.nextInt(24 * 30) * HOUR;
                goods.add(g);
                goodsById.put(g.id, g);
            }
        }
    }

    Map<String, Function<Request, Object>> routes() {
        Map<String, Function<Request, Object>> routes = new HashMap<>();
        routes.put("/api/common/app_function_io", this::appConfig);
        routes.put("/api/common/getQiniuToken", this::qiniuToken);
        routes.put("/api/index/index", this::homePage);
        routes.put("/api/index/cate", this::subCategories);
        routes.put("/api/index/cate_goods", this::categoryGoods);
        routes.put("/api/index/activity_goods", this::activityGoods);
        routes.put("/api/index/hot_goods", this::hotGoods);
        routes.put("/api/goods/goods_search", this::searchGoods);
        routes.put("/api/recom/all_time_buy", this::timeSlotList);
        routes.put("/api/recom/time_buy_goods", this::timeSlotGoods);
        routes.put("/api/login/index", this::login);
        routes.put("/api/login/sms_send", this::sendSms);
        routes.put("/api/login/check_sms_code", this::checkSmsCode);
        routes.put("/api/login/check_ivcode_or_phone", this::checkInviteCodeOrPhone);
        routes.put("/api/login/check_phone", this::checkPhone);
        routes.put("/api/login/reg", this::register);
        routes.put("/api/login/bing_phone", this::bindPhone);
        routes.put("/api/login/reset_pwd", this::resetPassword);
        routes.put("/api/login/loggot", this::logout);
        routes.put("/api/message/update_device_token", this::updateDeviceToken);
        routes.put("/api/user/my", this::myProfile);
        routes.put("/api/user/userinfo_save", this::saveUserInfo);
        // goods
        routes.put("/api/goods/goodsDetail", this::goodsDetail);
        routes.put("/api/goods/favorite", this::favorite);
        routes.put("/api/user/my_goods_favorite", this::myFavoriteGoods);
        routes.put("/api/goods/goods_url_convert", this::goodsUrlConvert);
        routes.put("/api/taobao/auth", this::taobaoAuthPage);
        routes.put("/api/taobao/auth_back", this::taobaoAuthBack);
        routes.put("/h5/mtop.taobao.detail.getdesc/6.0/", this::taobaoItemDescription);
        routes.put("/api/rich/index", this::richPage);
        // search
        routes.put("/api/goods/search_history", this::hotKeywords);
        routes.put("/api/user/hot_goods_cate", this::hotCategories);
        // send circle
        routes.put("/api/thirld_tk/fq_goods", this::sendCirclePosts);
        routes.put("/api/goods/goods_share", this::goodsShare);
        routes.put("/api/goods/share_qr.html", this::shareQrPage);
        // my tab
        routes.put("/api/user/index", this::memberCenter);
        routes.put("/api/user/user_power", this::memberPower);
        routes.put("/api/order/index", this::orderList);
        routes.put("/api/user/income_rank", this::incomeRank);
        routes.put("/api/message/index", this::messageList);
        // recommend
        routes.put("/api/recom/official_buy", this::officialList);
        routes.put("/api/recom/official_buy_detail", this::officialDetail);
        routes.put("/api/recom/video_buy_cate", this::videoCategories);
        routes.put("/api/recom/video_buy_goods", this::videoGoods);
        // team, invite
        routes.put("/api/user/team_cate", this::teamCategories);
        routes.put("/api/user/team_list", this::teamList);
        routes.put("/api/user/team_user_detail", this::teamUserDetail);
        routes.put("/api/user/user_qr.html", this::userQrCode);
        routes.put("/api/user/share", this::invitePosters);
        routes.put("/api/user/income_share", this::incomeShare);
        // wallet and settings
        routes.put("/api/cash/index", this::cashIndex);
        routes.put("/api/cash/save", this::cashSave);
        routes.put("/api/cash/check_pay_pwd", this::checkPayPassword);
        routes.put("/api/cash/record", this::cashRecord);
        routes.put("/api/cash/acount_check", this::checkAccount);
        routes.put("/api/cash/acount_save", this::saveAccount);
        routes.put("/api/user/set_paypwd", this::setPayPassword);
        routes.put("/api/user/comfield", this::saveCommonField);
        routes.put("/api/user/view_save", this::saveFeedback);
        return routes;
    }

    // ---- config, upload tokens ----

    Object appConfig(Request request) {
        JsonObject config = seed.getAsJsonObject("config").deepCopy();
        List<String> pictures = new ArrayList<>();
        for (JsonElement name : config.getAsJsonArray("app_start_banner_img")) {
            pictures.add(request.picture(name.getAsString()));
        }
        config.addProperty("app_start_banner_io", startBanner ? "1" : "0");
        config.addProperty("app_start_banner_img", String.join("|", pictures));
        return config;
    }

    /** The profile picture token (urlQiniuToken): the upload token and the domain the files are served from. */
    Object qiniuToken(Request request) {
        requireUser(request);
        return map("token", newUploadToken(), "qiniu_domain", request.origin + "/pic");
    }

    String newUploadToken() {
        // This is a random string, recorded only in uploadTokens. A Qiniu upload token is a signed
        // upload policy built from an access key, so Qiniu's own upload service would not accept
        // this value.
        String token = "upload-" + UUID.randomUUID().toString().replace("-", "");
        uploadTokens.add(token);
        return token;
    }

    // ---- home page, categories, goods lists ----

    Object homePage(Request request) {
        User user = currentUser(request);
        List<Object> cate = new ArrayList<>();
        cate.add(map("id", "0", "cate_title", "精选", "img", request.picture("cate_0.png")));
        for (Category category : categories) {
            cate.add(categoryJson(category, request));
        }
        List<Object> advs = new ArrayList<>();
        for (JsonElement element : seed.getAsJsonArray("banners")) {
            JsonObject banner = element.getAsJsonObject().deepCopy();
            banner.addProperty("img", request.picture("banner_" + (advs.size() + 1) + ".png"));
            advs.add(banner);
        }
        JsonObject home = seed.getAsJsonObject("home");
        List<Object> blocks = new ArrayList<>();
        for (JsonElement id : home.getAsJsonArray("activity")) {
            blocks.add(activityJson(activities.get(id.getAsString()), request));
        }
        List<Goods> newest = new ArrayList<>(goods);
        newest.sort(Comparator.comparingLong((Goods g) -> g.createAt).reversed());
        int slot = currentSlot();
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("cate", cate);
        answer.put("advs", advs);
        answer.put("activity_banner", activityJson(activities.get(home.get("activity_banner").getAsString()), request));
        answer.put("activity", blocks);
        answer.put("cur_time_buy", map("goods", goodsJson(slotGoods(slot).subList(0, 6), user, request),
                "time", timeSlots.get(slot), "next_time", timeSlots.get((slot + 1) % timeSlots.size())));
        answer.put("hot_goods", map("goods", goodsJson(sorted(goods, "package_sale").subList(0, 6), user, request)));
        answer.put("new_goods", goodsJson(newest.subList(0, 10), user, request));
        return answer;
    }

    Object subCategories(Request request) {
        Category category = categoryById.get(request.param("pid"));
        if (category == null) {
            throw new Failure("404", "分类不存在");
        }
        List<Object> answer = new ArrayList<>();
        for (Category sub : category.subs) {
            answer.add(categoryJson(sub, request));
        }
        return answer;
    }

    /** Goods of a category or of a sub-category (cate_id), sorted by order, one page. */
    Object categoryGoods(Request request) {
        String id = request.param("cate_id");
        if (!categoryById.containsKey(id)) {
            throw new Failure("404", "分类不存在");
        }
        return goodsPage(g -> g.cateId.equals(id) || g.subId.equals(id), request);
    }

    Object activityGoods(Request request) {
        Activity activity = activities.get(request.param("activity_id"));
        if (activity == null) {
            throw new Failure("404", "活动不存在");
        }
        return goodsPage(g -> matches(activity, g), request);
    }

    Object hotGoods(Request request) {
        return map("goods", goodsJson(page(sorted(goods, "package_sale"), request), currentUser(request), request));
    }

    /** Goods whose title holds the keyword (any case); the first page of each search counts it. */
    Object searchGoods(Request request) {
        String keyword = request.param("keyword");
        if (keyword.isEmpty()) {
            throw new Failure("400", "请输入搜索关键词");
        }
        if (request.intParam("page", 1) == 1) {
            searchCounts.merge(keyword, 1, Integer::sum);
        }
        String lower = keyword.toLowerCase(Locale.ROOT);
        return goodsPage(g -> g.title.toLowerCase(Locale.ROOT).contains(lower), request);
    }

    /** The time slots of today: those before the current one have started, the later ones have not. */
    Object timeSlotList(Request request) {
        int current = currentSlot();
        List<Object> answer = new ArrayList<>();
        for (int i = 0; i < timeSlots.size(); i++) {
            answer.add(map("id", String.valueOf(i + 1), "time", timeSlots.get(i),
                    "text", i < current ? "已开抢" : i == current ? "抢购中" : "即将开抢"));
        }
        return answer;
    }

    /** Goods of one time slot (id as in timeSlotList); goods of a later slot have not started (status 3). */
    Object timeSlotGoods(Request request) {
        int slot = request.intParam("id", 0) - 1;
        if (slot < 0 || slot >= timeSlots.size()) {
            throw new Failure("404", "场次不存在");
        }
        List<Map<String, Object>> answer = goodsJson(page(slotGoods(slot), request), currentUser(request), request);
        if (slot > currentSlot()) {
            for (Map<String, Object> row : answer) {
                row.put("status", 3);
            }
        }
        return map("goods", answer);
    }

    int currentSlot() {
        String now = new SimpleDateFormat("HH:mm", Locale.CHINA).format(new Date());
        int current = 0;
        for (int i = 0; i < timeSlots.size(); i++) {
            if (timeSlots.get(i).compareTo(now) <= 0) {
                current = i;
            }
        }
        return current;
    }

    List<Goods> slotGoods(int slot) {
        return sorted(goods.stream().filter(g -> g.slot == slot).collect(Collectors.toList()), "sort");
    }

    boolean matches(Activity activity, Goods g) {
        switch (activity.rule) {
            case "max_price":
                return g.finalPrice() <= activity.value;
            case "min_coupon":
                return g.coupon >= activity.value;
            case "min_sales":
                return g.sales >= activity.value;
            case "cate":
                return g.cateId.equals(String.valueOf((int) activity.value));
            case "min_commission":
                return g.commission() >= activity.value;
            default:
                return false;
        }
    }

    private Object goodsPage(Predicate<Goods> filter, Request request) {
        List<Goods> found = goods.stream().filter(filter).collect(Collectors.toList());
        return goodsJson(page(sorted(found, request.param("order")), request), currentUser(request), request);
    }

    /** The sort keys of the sort bar; prices compare the price the row shows (after the coupon). */
    static List<Goods> sorted(List<Goods> list, String order) {
        Comparator<Goods> comparator;
        switch (order) {
            case "package_sale":
                comparator = Comparator.comparingInt((Goods g) -> g.sales).reversed();
                break;
            case "create_at":
                comparator = Comparator.comparingLong((Goods g) -> g.createAt).reversed();
                break;
            case "coupon_amount_up":
                comparator = Comparator.comparingDouble(g -> g.coupon);
                break;
            case "coupon_amount_down":
                comparator = Comparator.comparingDouble((Goods g) -> g.coupon).reversed();
                break;
            case "sale_price_up":
                comparator = Comparator.comparingDouble(Goods::finalPrice);
                break;
            case "sale_price_down":
                comparator = Comparator.comparingDouble(Goods::finalPrice).reversed();
                break;
            default:
                comparator = Comparator.comparingInt((Goods g) -> g.weight).reversed();
                break;
        }
        List<Goods> result = new ArrayList<>(list);
        result.sort(comparator.thenComparing(g -> Integer.parseInt(g.id)));
        return result;
    }

    /** Page "page" (from 1) of "size" rows (default 20); past the end it is empty. */
    static <T> List<T> page(List<T> list, Request request) {
        int page = request.intParam("page", 1);
        int size = request.intParam("size", 20);
        if (page < 1 || size < 1 || size > 100) {
            throw new Failure("400", "分页参数错误");
        }
        int from = Math.min((page - 1) * size, list.size());
        return new ArrayList<>(list.subList(from, Math.min(from + size, list.size())));
    }

    Map<String, Object> categoryJson(Category category, Request request) {
        return map("id", category.id, "cate_title", category.title, "img", request.picture("cate_" + category.id + ".png"));
    }

    Map<String, Object> activityJson(Activity activity, Request request) {
        return map("id", activity.id, "title", activity.title, "img", request.picture("activity_" + activity.id + ".png"));
    }

    List<Map<String, Object>> goodsJson(List<Goods> list, User user, Request request) {
        List<Map<String, Object>> answer = new ArrayList<>();
        for (Goods g : list) {
            answer.add(goodsJson(g, user, request));
        }
        return answer;
    }

    /** One goods as GoodsBean reads it; the commission is the user's share by level (level 1 when not logged in). */
    Map<String, Object> goodsJson(Goods g, User user, Request request) {
        Level level = level(user == null ? 1 : user.level);
        Level next = user == null ? null : levelOrNull(user.level + 1);
        List<String> images = new ArrayList<>();
        for (int i = 1; i <= 3; i++) {
            images.add(request.picture("goods_" + g.id + "_" + i + ".png"));
        }
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("id", g.id);
        row.put("item_id", g.itemId);
        row.put("type", "1"); // Taobao goods, as the share screens and GoodsDetailActivity name them
        row.put("goods_title", g.title);
        row.put("goods_short_title", g.shortTitle);
        row.put("goods_logo", request.picture("goods_" + g.id + ".png"));
        row.put("type_logo", request.picture(g.tmall ? "logo_tmall.png" : "logo_taobao.png"));
        row.put("shop_title", g.shopTitle);
        row.put("goods_image", images);
        row.put("show_coupon", g.coupon > 0 ? "1" : "0");
        row.put("coupon_price", price(g.finalPrice()));
        row.put("coupon_amount", price(g.coupon));
        row.put("coupon_text", g.coupon > 0 ? price(g.coupon) + "元券" : "");
        row.put("coupon_end_time", new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)
                .format(new Date(startTime + (1 + Integer.parseInt(g.id) % 10) * DAY)));
        row.put("coupon_share_url", "https://uland.taobao.com/coupon/edetail?itemId=" + g.itemId);
        row.put("sale_price", price(g.price));
        row.put("market_price", price(Math.round(g.price * 1.3)));
        row.put("commission_money", price(g.commission() * level.rate));
        if (next != null) {
            row.put("upgrade_money", price(g.commission() * next.rate));
        }
        row.put("package_sale", String.valueOf(g.sales));
        row.put("status", 0);
        row.put("is_favorite", user != null && user.favorites.contains(g.id) ? "1" : "0");
        row.put("goods_content", g.title + "，" + categoryById.get(g.subId).title + "热卖，领券立减"
                + price(g.coupon) + "元，券后仅需" + price(g.finalPrice()) + "元。");
        return row;
    }

    // ---- account ----

    /** type 1: phone + pwd; type 2 (WeChat) / 3 (QQ): openid, "402" when no user has it. */
    Object login(Request request) {
        String type = request.param("type");
        User user;
        if ("2".equals(type) || "3".equals(type)) {
            String openid = request.param("openid");
            if (openid.isEmpty()) {
                throw new Failure("400", "授权信息缺失");
            }
            user = users.values().stream()
                    .filter(u -> openid.equals("2".equals(type) ? u.wx_openid : u.qq_openid))
                    .findFirst().orElseThrow(() -> new Failure("402", "该账号还未绑定手机号，请先注册"));
        } else {
            String phone = request.param("phone");
            String password = request.param("pwd");
            if (phone.isEmpty() || password.isEmpty()) {
                throw new Failure("400", "请填写手机号和密码");
            }
            user = registeredUser(phone);
            if (!password.equals(user.password)) {
                throw new Failure("104", "密码错误");
            }
        }
        return userJson(user, newToken(user), request);
    }

    /**
     * A 6-digit code for the phone, kept for smsCode(phone). type yq_register needs a new phone,
     * yq_resetpwd and yq_resetinfo a registered one.
     */
    Object sendSms(Request request) {
        String phone = checkedPhone(request);
        String type = request.param("type");
        boolean registered = userByPhone(phone) != null;
        if ("yq_register".equals(type) && registered) {
            throw new Failure("102", "该手机号已注册");
        }
        if (("yq_resetpwd".equals(type) || "yq_resetinfo".equals(type)) && !registered) {
            throw new Failure("101", "该手机号未注册");
        }
        // The code is only kept in smsCodes and no text message goes out, so a client must read it
        // from there. A server that sends SMS codes would deliver it to the phone instead.
        smsCodes.put(phone, String.format(Locale.ROOT, "%06d", new Random().nextInt(1_000_000)));
        return "验证码已发送";
    }

    Object checkSmsCode(Request request) {
        checkSms(checkedPhone(request), request.param("sms_code"));
        smsChecked.add(request.param("phone"));
        return "验证成功";
    }

    /** "101" unknown invite code, "102" phone already registered, else success. */
    Object checkInviteCodeOrPhone(Request request) {
        String code = request.param("iv_code");
        if (!code.isEmpty() && userByInviteCode(code) == null) {
            throw new Failure("101", "邀请码不存在");
        }
        if (userByPhone(checkedPhone(request)) != null) {
            throw new Failure("102", "该手机号已注册");
        }
        return "可以注册";
    }

    /** The forgot-password check: a registered phone answers "102" (the app goes on to the SMS step). */
    Object checkPhone(Request request) {
        if (userByPhone(checkedPhone(request)) != null) {
            throw new Failure("102", "该手机号已注册");
        }
        return "该手机号未注册";
    }

    Object register(Request request) {
        String phone = checkedPhone(request);
        if (userByPhone(phone) != null) {
            throw new Failure("102", "该手机号已注册");
        }
        String password = checkedPassword(request);
        User inviter = null;
        if (!request.param("iv_code").isEmpty()) {
            inviter = userByInviteCode(request.param("iv_code"));
            if (inviter == null) {
                throw new Failure("101", "邀请码不存在");
            }
        }
        useSms(phone, request.param("sms_code"));
        User user = new User();
        user.id = String.valueOf(users.size() + 1);
        while (users.containsKey(user.id)) {
            user.id = String.valueOf(Integer.parseInt(user.id) + 1);
        }
        user.phone = phone;
        user.password = password;
        user.nickname = request.param("nickname").isEmpty() ? "用户" + phone.substring(7) : request.param("nickname");
        user.iv_code = "YQ" + (8000 + Integer.parseInt(user.id));
        user.level = 1;
        user.balance = "0.00";
        user.parent = inviter == null ? "" : inviter.id;
        if (!request.param("headimg").isEmpty()) {
            user.headimg = request.param("headimg");
        }
        bindOpenid(user, request);
        users.put(user.id, user);
        return userJson(user, newToken(user), request);
    }

    /** A third-party user binds an existing phone (with its SMS code) and sets its password. */
    Object bindPhone(Request request) {
        String phone = checkedPhone(request);
        User user = registeredUser(phone);
        String password = checkedPassword(request);
        if (request.param("openid").isEmpty()) {
            throw new Failure("400", "授权信息缺失");
        }
        useSms(phone, request.param("sms_code"));
        user.password = password;
        bindOpenid(user, request);
        return userJson(user, newToken(user), request);
    }

    Object resetPassword(Request request) {
        String phone = checkedPhone(request);
        User user = registeredUser(phone);
        String password = checkedPassword(request);
        useSms(phone, request.param("sms_code"));
        user.password = password;
        return "密码已重置";
    }

    Object logout(Request request) {
        requireUser(request);
        tokens.remove(request.param("token"));
        return "已退出登录";
    }

    Object updateDeviceToken(Request request) {
        requireUser(request).device_token = request.param("device_token");
        return "";
    }

    /**
     * The logged-in user, the earnings computed from the user's orders (lapsed ones earn nothing):
     * in all, this month and today, and the balance (settled orders credit it, withdrawals debit it).
     */
    Object myProfile(Request request) {
        User user = requireUser(request);
        long today = startOfDay();
        long month = startOfMonth();
        double todayIncome = 0, monthIncome = 0, totalIncome = 0;
        for (Order order : orders) {
            if (!order.userId.equals(user.id)) {
                continue;
            }
            double income = income(order);
            totalIncome += income;
            monthIncome += order.createAt >= month ? income : 0;
            todayIncome += order.createAt >= today ? income : 0;
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("user", userJson(user, request.param("token"), request));
        answer.put("money", user.balance);
        answer.put("today_money", money(todayIncome));
        answer.put("month_money", money(monthIncome));
        answer.put("all_money", money(totalIncome));
        return answer;
    }

    /** Saves the profile picture: headimg, the URL of a picture uploaded to the stand-in. */
    Object saveUserInfo(Request request) {
        User user = requireUser(request);
        user.headimg = uploadedPicture(request.param("headimg"));
        return userJson(user, request.param("token"), request);
    }

    // ---- goods ----

    /** An answer sent as it is (an HTML page, another site's JSON, a picture), not in the envelope. */
    static class RawAnswer {
        final String contentType;
        final byte[] body;

        RawAnswer(String contentType, String body) {
            this(contentType, body.getBytes(StandardCharsets.UTF_8));
        }

        RawAnswer(String contentType, byte[] body) {
            this.contentType = contentType;
            this.body = body;
        }
    }

    /** One goods by id or item_id; its description is Taobao's (goods_rich_url), fetched by the app. */
    Object goodsDetail(Request request) {
        Map<String, Object> row = goodsJson(goodsOrFail(request.param("id")), currentUser(request), request);
        row.remove("goods_content");
        row.put("goods_rich_url", "https://h5api.m.taobao.com/h5/mtop.taobao.detail.getdesc/6.0/?id=" + row.get("item_id"));
        return row;
    }

    /** is_favorite "1" likes the goods (goods_id: id or item_id), as the newest like; "0" removes the like. */
    Object favorite(Request request) {
        User user = requireUser(request);
        Goods g = goodsOrFail(request.param("goods_id"));
        String like = request.param("is_favorite");
        if (!"1".equals(like) && !"0".equals(like)) {
            throw new Failure("400", "参数错误: is_favorite");
        }
        user.favorites.remove(g.id);
        if ("1".equals(like)) {
            user.favorites.add(g.id);
        }
        return map("is_favorite", like);
    }

    /** The logged-in user's liked goods, newest first, one page. */
    Object myFavoriteGoods(Request request) {
        User user = requireUser(request);
        List<Goods> liked = new ArrayList<>();
        for (String id : user.favorites) {
            liked.add(0, goodsById.get(id));
        }
        return goodsJson(page(liked, request), user, request);
    }

    /**
     * The buy link of the goods that coupon_share_url names, carrying the user's relation id;
     * "403" with the authorization page's URL while the user has not authorized Taobao.
     */
    Object goodsUrlConvert(Request request) {
        User user = requireUser(request);
        java.util.regex.Matcher item = java.util.regex.Pattern.compile("[?&]itemId=(\\d+)").matcher(request.param("coupon_share_url"));
        Goods g = goodsOrFail(item.find() ? item.group(1) : "");
        requireTaobaoAuthorization(user, g, request);
        return convertedLink(g, user);
    }

    /** "403" with the authorization page's address (back to the goods) while the user has not authorized Taobao. */
    static void requireTaobaoAuthorization(User user, Goods g, Request request) {
        if (!user.taobaoAuthorized) {
            throw new Failure("403", request.origin + "/api/taobao/auth?state=" + request.param("token") + "&item_id=" + g.itemId);
        }
    }

    Map<String, Object> convertedLink(Goods g, User user) {
        String url = "https://uland.taobao.com/coupon/edetail?itemId=" + g.itemId + "&relationId=" + (2_000_000_000L + Long.parseLong(user.id));
        return map("click_url", url, "qcode_content", url);
    }

    /** Taobao's authorization page (stand-in): the user of the token in state agrees by following the link. */
    Object taobaoAuthPage(Request request) {
        // Taobao's authorization asks the user to log in to Taobao and agree there. This page
        // grants authorization to whoever follows the link with a valid token in state, and it
        // asks for no Taobao account.
        return html("淘宝授权", "<p>授权后，通过本应用购买的淘宝商品可获得返利。</p><a id=\"agree\" href=\"auth_back?state="
                + request.param("state") + "&amp;item_id=" + request.param("item_id") + "\">同意授权</a>");
    }

    /**
     * Where the authorization page returns: marks the user authorized and hands the result to the
     * app through its bridge androidJS.objectcSelector, with the converted link of item_id if any.
     */
    Object taobaoAuthBack(Request request) {
        User user = tokens.get(request.param("state"));
        Map<String, Object> result;
        if (user == null) {
            result = map("status", NOT_LOGGED_IN, "info", "登录已失效，请重新登录");
        } else {
            user.taobaoAuthorized = true;
            Goods g = goodsByAnyId(request.param("item_id"));
            result = map("status", "200", "info", "授权成功", "data", g == null ? map() : convertedLink(g, user));
        }
        return html("淘宝授权", "<p>" + result.get("info") + "</p><script>androidJS.objectcSelector('" + gson.toJson(result) + "');</script>");
    }

    /** Taobao's item description API (stand-in): data is {"id": item id, ...}; answered as plain JSON. */
    Object taobaoItemDescription(Request request) {
        Goods g = null;
        try {
            JsonObject data = gson.fromJson(request.param("data"), JsonObject.class);
            g = data == null || !data.has("id") ? null : goodsByAnyId(data.get("id").getAsString());
        } catch (RuntimeException e) {
            // not JSON: no such item
        }
        Map<String, Object> answer = map("api", "mtop.taobao.detail.getdesc", "v", "6.0");
        if (g == null) {
            answer.put("ret", new String[]{"FAIL_BIZ_ITEM_NOT_FOUND::宝贝不存在"});
            answer.put("data", map());
        } else {
            String schemeRelativeOrigin = request.origin.substring(request.origin.indexOf("://") + 1);
            StringBuilder desc = new StringBuilder("<p>" + goodsJson(g, null, request).get("goods_content") + "</p>");
            for (int i = 1; i <= 2; i++) {
                desc.append("<img src=\"").append(schemeRelativeOrigin).append("/pic/desc_").append(g.id).append('_').append(i)
                        .append(".png\" size=\"750x750\" style=\"max-width:750px\">");
            }
            answer.put("ret", new String[]{"SUCCESS::调用成功"});
            answer.put("data", map("pcDescContent", desc.toString()));
        }
        return new RawAnswer("application/json", gson.toJson(answer));
    }

    /** The guide and text pages (urlRichIndex + "type=..."), from seed.json's "rich". */
    Object richPage(Request request) {
        JsonElement page = seed.getAsJsonObject("rich").get(request.param("type"));
        if (page == null) {
            throw new Failure("404", "页面不存在");
        }
        StringBuilder body = new StringBuilder();
        for (JsonElement paragraph : page.getAsJsonObject().getAsJsonArray("text")) {
            body.append("<p>").append(paragraph.getAsString()).append("</p>");
        }
        return html(page.getAsJsonObject().get("title").getAsString(), body.toString());
    }

    static RawAnswer html(String title, String body) {
        return new RawAnswer("text/html", "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title
                + "</title></head><body><h3>" + title + "</h3>" + body + "</body></html>");
    }

    Goods goodsByAnyId(String id) {
        Goods g = goodsById.get(id);
        return g != null ? g : goods.stream().filter(x -> x.itemId.equals(id)).findFirst().orElse(null);
    }

    Goods goodsOrFail(String id) {
        Goods g = goodsByAnyId(id);
        if (g == null) {
            throw new Failure("404", "商品不存在");
        }
        return g;
    }

    // ---- search ----

    /** The ten keywords searched most (ties: the one counted first). */
    Object hotKeywords(Request request) {
        List<Object> hot = searchCounts.entrySet().stream()
                .sorted(Map.Entry.<String, Integer>comparingByValue().reversed()).limit(10)
                .map(e -> map("keyword", e.getKey())).collect(Collectors.toList());
        return map("hot_history", hot);
    }

    /** The eight sub-categories whose goods sold most, for the search tab. */
    Object hotCategories(Request request) {
        Map<String, Integer> sales = new LinkedHashMap<>();
        for (Goods g : goods) {
            sales.merge(g.subId, g.sales, Integer::sum);
        }
        List<Object> cate = sales.entrySet().stream()
                .sorted(Map.Entry.<String, Integer>comparingByValue().reversed()).limit(8)
                .map(e -> categoryJson(categoryById.get(e.getKey()), request)).collect(Collectors.toList());
        return map("cate", cate);
    }

    // ---- send circle ----

    /** A send-circle post: one goods (list 1), several goods (list 2) or pictures only (list 3). */
    static class Post {
        long id;
        List<String> goods = new ArrayList<>();
        List<String> pics = new ArrayList<>();
        String text, comment;
        int hours_ago;

        int list() {
            return goods.isEmpty() ? 3 : goods.size() == 1 ? 1 : 2;
        }
    }

    private List<Post> posts;

    /** The seed posts, newest first; a post's id is its creation time in seconds. */
    List<Post> posts() {
        if (posts == null) {
            posts = new ArrayList<>();
            for (JsonElement element : seed.getAsJsonArray("posts")) {
                Post post = gson.fromJson(element, Post.class);
                post.id = (startTime - post.hours_ago * HOUR) / 1000 - posts.size();
                posts.add(post);
            }
            posts.sort(Comparator.comparingLong((Post p) -> p.id).reversed());
        }
        return posts;
    }

    /**
     * One page of a list (cate_id 1-3), newest first: min_id "1" (or none) starts at the newest post,
     * any other min_id is the answer's cursor, the id of the last post already shown.
     */
    Object sendCirclePosts(Request request) {
        int list = request.intParam("cate_id", 1);
        int size = request.intParam("size", 20);
        if (list < 1 || list > 3 || size < 1 || size > 100) {
            throw new Failure("400", "参数错误");
        }
        String minId = request.param("min_id");
        if (!minId.matches("\\d*")) {
            throw new Failure("400", "参数错误: min_id");
        }
        long before = minId.isEmpty() || "1".equals(minId) ? Long.MAX_VALUE : Long.parseLong(minId);
        List<Post> found = posts().stream().filter(p -> p.list() == list && p.id < before)
                .limit(size).collect(Collectors.toList());
        User user = currentUser(request);
        JsonObject author = seed.getAsJsonObject("post_author");
        List<Object> rows = new ArrayList<>();
        for (Post post : found) {
            Map<String, Object> row = post.goods.size() == 1
                    ? goodsJson(goodsById.get(post.goods.get(0)), user, request) : new LinkedHashMap<>();
            List<Map<String, Object>> items = new ArrayList<>();
            for (String id : post.goods) {
                items.add(goodsJson(goodsById.get(id), user, request));
            }
            List<String> pics = new ArrayList<>();
            for (String name : post.pics) {
                pics.add(request.picture(name));
            }
            row.put("app_name", author.get("name").getAsString());
            row.put("app_logo", request.picture(author.get("logo").getAsString()));
            row.put("add_time", new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date(post.id * 1000)));
            row.put("copy_content", post.text);
            row.put("copy_comment", post.comment == null ? new ArrayList<>() : Collections.singletonList(post.comment));
            row.put("itempic", list == 1 ? row.get("goods_image") : pics);
            row.put("item_data", list == 2 ? items : null);
            rows.add(row);
        }
        String next = found.isEmpty() ? minId : String.valueOf(found.get(found.size() - 1).id);
        return map("list", rows, "min_id", next);
    }

    /**
     * What the user shares of a goods (id: its id or item_id): the goods' texts and prices, the user's
     * commission, Taobao password, order link and invite code, and the QR page address. "403" with
     * the authorization address while the user has not authorized Taobao.
     */
    Object goodsShare(Request request) {
        User user = requireUser(request);
        Goods g = goodsOrFail(request.param("id"));
        requireTaobaoAuthorization(user, g, request);
        Map<String, Object> row = goodsJson(g, user, request);
        Map<String, Object> answer = new LinkedHashMap<>();
        for (String key : new String[]{"goods_title", "coupon_price", "commission_money", "sale_price",
                "market_price", "coupon_text", "goods_image"}) {
            answer.put(key, row.get(key));
        }
        String code = Long.toString(Long.parseLong(g.itemId) * 1000 + Integer.parseInt(user.id), 36);
        answer.put("tpwd", "￥" + code.toUpperCase(Locale.ROOT) + "￥");
        answer.put("order_url", convertedLink(g, user).get("click_url"));
        answer.put("iv_code", user.iv_code);
        answer.put("qr_create_url", request.origin + "/api/goods/share_qr.html");
        return answer;
    }

    /** The page a share poster's QR code opens (qr_create_url with the goods' share data in the query). */
    Object shareQrPage(Request request) {
        String tpwd = request.param("tpwd");
        return html(request.param("name"), "<img src=\"" + request.param("img") + "\" style=\"max-width:100%\">"
                + "<p>券后价 " + request.param("coupon_price") + " 元</p>"
                + (tpwd.isEmpty() ? "" : "<p>复制口令 " + tpwd + " 打开淘宝领券</p>")
                + "<p>邀请码 " + request.param("iv_code") + "</p>");
    }

    // ---- my tab ----

    static final String SETTLED = "3";
    static final String LAPSED = "13";
    static final Map<String, String> ORDER_STATUS_TEXT = new HashMap<>();

    static {
        ORDER_STATUS_TEXT.put("12", "已付款");
        ORDER_STATUS_TEXT.put("14", "已收货");
        ORDER_STATUS_TEXT.put(SETTLED, "已结算");
        ORDER_STATUS_TEXT.put(LAPSED, "已失效");
    }

    /** What an order earns its buyer: the goods' commission at the buyer's level; a lapsed order earns nothing. */
    double income(Order order) {
        if (LAPSED.equals(order.tkStatus)) {
            return 0;
        }
        return goodsById.get(order.goodsId).commission() * level(users.get(order.userId).level).rate;
    }

    /** The member centre: the user and level, the commission rate of each level, the level's rights, the next level's conditions, the ads. */
    Object memberCenter(Request request) {
        User user = requireUser(request);
        Map<String, Object> member = userJson(user, request.param("token"), request);
        member.put("level", user.level);
        List<Object> rebates = new ArrayList<>();
        for (Level level : levels) {
            rebates.add(map("fx_level", level.name, "fx_scale", Math.round(level.rate * 100) + "%"));
        }
        List<Object> advs = new ArrayList<>();
        for (JsonElement element : seed.getAsJsonArray("member_advs")) {
            JsonObject ad = element.getAsJsonObject().deepCopy();
            ad.addProperty("img", request.picture("member_adv_" + (advs.size() + 1) + ".png"));
            advs.add(ad);
        }
        return map("user", member, "user_rebate", rebates, "grade_power", rights(user.level, request),
                "upgrade_condition", member.get("upgrade_condition"), "advs", advs);
    }

    /** Member rights by category: one category a level, holding the rights that level has. */
    Object memberPower(Request request) {
        requireUser(request);
        List<String> cate = new ArrayList<>();
        List<Object> list = new ArrayList<>();
        for (Level level : levels) {
            cate.add(level.name);
            list.add(rights(level.level, request));
        }
        return map("cate", cate, "list", list);
    }

    /** The rights of a level: those of the seed's member_rights from level 1 up to it. */
    List<Object> rights(int level, Request request) {
        List<Object> answer = new ArrayList<>();
        JsonArray rows = seed.getAsJsonArray("member_rights");
        for (int i = 0; i < rows.size(); i++) {
            JsonObject row = rows.get(i).getAsJsonObject();
            if (row.get("level").getAsInt() <= level) {
                answer.add(map("name", row.get("name").getAsString(), "content", row.get("content").getAsString(),
                        "img", request.picture("right_" + (i + 1) + ".png")));
            }
        }
        return answer;
    }

    /** The user's orders with the status tk_status ("" any), newest first, one page. */
    Object orderList(Request request) {
        User user = requireUser(request);
        String status = request.param("tk_status");
        List<Integer> found = new ArrayList<>();
        for (int i = 0; i < orders.size(); i++) {
            Order order = orders.get(i);
            if (order.userId.equals(user.id) && (status.isEmpty() || status.equals(order.tkStatus))) {
                found.add(i);
            }
        }
        found.sort(Comparator.comparingLong((Integer i) -> orders.get(i).createAt).reversed().thenComparing(i -> i));
        String headimg = headimg(user, request);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        List<Object> answer = new ArrayList<>();
        for (int i : page(found, request)) {
            Order order = orders.get(i);
            Goods g = goodsById.get(order.goodsId);
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("trade_id", String.valueOf(2_000_000_000_000L + i * 7_919L));
            row.put("tk_status_txt", ORDER_STATUS_TEXT.getOrDefault(order.tkStatus, order.tkStatus));
            row.put("item_title", g.title);
            row.put("item_img", request.picture("goods_" + g.id + ".png"));
            row.put("goods_id", g.id);
            row.put("create_time", format.format(new Date(order.createAt)));
            row.put("alipay_total_price", price(g.finalPrice()));
            row.put("headimg", headimg);
            row.put("phone", user.phone);
            row.put("money", LAPSED.equals(order.tkStatus) ? "" : money(income(order)));
            answer.add(row);
        }
        return answer;
    }

    /** The users who earned most by their orders of yesterday, this month, last month and of all time. */
    Object incomeRank(Request request) {
        long today = startOfDay();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(today);
        calendar.add(Calendar.DAY_OF_MONTH, -1);
        long yesterday = calendar.getTimeInMillis();
        long month = startOfMonth();
        calendar.setTimeInMillis(month);
        calendar.add(Calendar.MONTH, -1);
        return map("yesterday", ranking(yesterday, today, request), "month", ranking(month, Long.MAX_VALUE, request),
                "last_month", ranking(calendar.getTimeInMillis(), month, request),
                "all", ranking(Long.MIN_VALUE, Long.MAX_VALUE, request));
    }

    /** Users by what their orders made from "from" to before "to" earned them, most first, the top 50; the phone shown masked. */
    List<Object> ranking(long from, long to, Request request) {
        Map<String, Double> earned = new HashMap<>();
        for (Order order : orders) {
            if (order.createAt >= from && order.createAt < to && income(order) > 0) {
                earned.merge(order.userId, income(order), Double::sum);
            }
        }
        List<String> ranked = new ArrayList<>(earned.keySet());
        ranked.sort(Comparator.comparingDouble((String id) -> earned.get(id)).reversed().thenComparing(id -> id));
        List<Object> answer = new ArrayList<>();
        for (String id : ranked.subList(0, Math.min(50, ranked.size()))) {
            User user = users.get(id);
            answer.add(map("phone", maskAccount(user.phone), "money", money(earned.get(id)), "headimg", headimg(user, request)));
        }
        return answer;
    }

    /** The messages for the user (those of the seed to everyone or to the user) of the type ("" any), newest first, one page. */
    Object messageList(Request request) {
        User user = requireUser(request);
        String type = request.param("type");
        List<Map<String, Object>> found = new ArrayList<>();
        JsonArray rows = seed.getAsJsonArray("messages");
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        for (int i = 0; i < rows.size(); i++) {
            JsonObject row = rows.get(i).getAsJsonObject();
            String to = row.get("user").getAsString();
            if ((to.isEmpty() || to.equals(user.id)) && (type.isEmpty() || type.equals(row.get("type").getAsString()))) {
                long time = startTime - row.get("days_ago").getAsInt() * DAY - i * HOUR;
                found.add(map("id", String.valueOf(i + 1), "title", row.get("title").getAsString(),
                        "content", row.get("content").getAsString(), "create_at", format.format(new Date(time)), "time", time));
            }
        }
        found.sort(Comparator.comparingLong((Map<String, Object> m) -> (Long) m.get("time")).reversed());
        List<Map<String, Object>> answer = page(found, request);
        answer.forEach(m -> m.remove("time"));
        return answer;
    }

    // ---- recommend ----

    /** The official picks (seed "official", ids from 1), newest first, one page. */
    Object officialList(Request request) {
        List<JsonObject> picks = officialPicks();
        picks.sort(Comparator.comparingInt((JsonObject o) -> o.get("days_ago").getAsInt()));
        List<Object> answer = new ArrayList<>();
        for (JsonObject pick : page(picks, request)) {
            List<String> imgs = new ArrayList<>();
            for (JsonElement id : pick.getAsJsonArray("goods")) {
                imgs.add(request.picture("goods_" + id.getAsString() + ".png"));
            }
            answer.add(map("id", pick.get("id").getAsString(), "title", pick.get("title").getAsString(),
                    "remark", pick.get("remark").getAsString(), "create_at", officialDate(pick), "imgs", imgs));
        }
        return answer;
    }

    /** One pick (marke_id) with its text and its goods. */
    Object officialDetail(Request request) {
        JsonObject pick = officialPicks().stream().filter(o -> o.get("id").getAsString().equals(request.param("marke_id")))
                .findFirst().orElseThrow(() -> new Failure("404", "精选不存在"));
        List<Goods> list = new ArrayList<>();
        for (JsonElement id : pick.getAsJsonArray("goods")) {
            list.add(goodsById.get(id.getAsString()));
        }
        return map("title", pick.get("title").getAsString(), "create_at", officialDate(pick),
                "detail", "<p>" + pick.get("detail").getAsString() + "</p>", "goods", goodsJson(list, currentUser(request), request));
    }

    /** The seed rows, each with its id (its place in the seed, from 1). */
    private List<JsonObject> officialPicks() {
        List<JsonObject> picks = new ArrayList<>();
        for (JsonElement element : seed.getAsJsonArray("official")) {
            JsonObject pick = element.getAsJsonObject().deepCopy();
            pick.addProperty("id", String.valueOf(picks.size() + 1));
            picks.add(pick);
        }
        return picks;
    }

    private String officialDate(JsonObject pick) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(startTime - pick.get("days_ago").getAsInt() * DAY));
    }

    /** The categories that have video goods, in category order. */
    Object videoCategories(Request request) {
        Set<String> withVideos = videoGoodsList().stream().map(g -> g.cateId).collect(Collectors.toSet());
        List<Object> answer = new ArrayList<>();
        for (Category category : categories) {
            if (withVideos.contains(category.id)) {
                answer.add(categoryJson(category, request));
            }
        }
        return answer;
    }

    /** Video goods of a video category (cate_id), sorted by order, one page: goods rows with their video. */
    @SuppressWarnings("unchecked")
    Object videoGoods(Request request) {
        String id = request.param("cate_id");
        List<Goods> videos = videoGoodsList();
        if (videos.stream().noneMatch(g -> g.cateId.equals(id))) {
            throw new Failure("404", "分类不存在");
        }
        List<Map<String, Object>> answer = (List<Map<String, Object>>) goodsPage(g -> g.cateId.equals(id) && videos.contains(g), request);
        for (Map<String, Object> row : answer) {
            row.put("video", request.origin + "/video/goods_" + row.get("id") + ".mp4");
            row.put("video_img", request.picture("video_" + row.get("id") + ".png"));
        }
        return answer;
    }

    private List<Goods> videoGoodsList() {
        List<Goods> list = new ArrayList<>();
        for (JsonElement video : seed.getAsJsonArray("videos")) {
            list.add(goodsById.get(video.getAsJsonObject().get("goods").getAsString()));
        }
        return list;
    }

    // ---- team, invite ----

    /**
     * The team tabs with their counts: the direct members registered with the user's invite code,
     * the indirect ones with a direct member's code, and all of them.
     */
    Object teamCategories(Request request) {
        User user = requireUser(request);
        int direct = teamGroup(user, "directly").size();
        int indirect = teamGroup(user, "indirect").size();
        return map("all", map("cate_id", "all", "txt", "全部(" + (direct + indirect) + ")"),
                "directly", map("cate_id", "directly", "txt", "直属(" + direct + ")"),
                "indirect", map("cate_id", "indirect", "txt", "间接(" + indirect + ")"));
    }

    /** One page of a team group (cate_id as teamCategories names them). */
    Object teamList(Request request) {
        User user = requireUser(request);
        List<Map<String, Object>> answer = new ArrayList<>();
        for (User member : page(teamGroup(user, request.param("cate_id")), request)) {
            answer.add(memberJson(member, user, request));
        }
        return answer;
    }

    /** One page of the direct members of a member (uid) of the user's team, at any depth. */
    Object teamUserDetail(Request request) {
        User user = requireUser(request);
        User member = users.get(request.param("uid"));
        if (member == null || teamDepth(user, member) < 1) {
            throw new Failure("404", "该用户不在您的团队中");
        }
        List<Map<String, Object>> people = new ArrayList<>();
        for (User person : page(newestFirst(team(member)), request)) {
            people.add(memberJson(person, user, request));
        }
        return map("people", people);
    }

    /**
     * The user's invite QR code as a PNG: the share page's link, ending in iv_code=the user's invite
     * code, which the register page's scanner takes.
     */
    Object userQrCode(Request request) {
        User user = requireUser(request);
        String link = request.origin + "/api/goods/share_qr.html?iv_code=" + user.iv_code;
        try {
            BitMatrix matrix = new QRCodeWriter().encode(link, BarcodeFormat.QR_CODE, 300, 300);
            BufferedImage image = new BufferedImage(matrix.getWidth(), matrix.getHeight(), BufferedImage.TYPE_INT_RGB);
            for (int y = 0; y < matrix.getHeight(); y++) {
                for (int x = 0; x < matrix.getWidth(); x++) {
                    image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xffffff);
                }
            }
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(image, "png", png);
            return new RawAnswer("image/png", png.toByteArray());
        } catch (WriterException | IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The invite posters (MyInviteCodeBean): the poster pictures, the user's code and earnings. */
    Object invitePosters(Request request) {
        User user = requireUser(request);
        Map<?, ?> profile = (Map<?, ?>) myProfile(request);
        List<String> imgs = new ArrayList<>();
        for (JsonElement name : seed.getAsJsonArray("posters")) {
            imgs.add(request.picture(name.getAsString()));
        }
        return map("imgs", imgs, "iv_code", user.iv_code, "all_money", profile.get("all_money"),
                "valuation_money_txt", "本月预估收益" + profile.get("month_money") + "元");
    }

    /** The earnings share poster (EarnShareDetailBean): the user and his earnings. */
    Object incomeShare(Request request) {
        User user = requireUser(request);
        Map<?, ?> profile = (Map<?, ?>) myProfile(request);
        Map<?, ?> userJson = (Map<?, ?>) profile.get("user");
        return map("logo", userJson.get("headimg"), "nickname", user.nickname, "level_txt", userJson.get("level_txt"),
                "all_money", profile.get("all_money"), "month_money", profile.get("month_money"), "iv_code", user.iv_code);
    }

    /** "directly": the user's direct members; "indirect": theirs; "all": both; newest first. */
    List<User> teamGroup(User user, String cateId) {
        if (!Arrays.asList("all", "directly", "indirect").contains(cateId)) {
            throw new Failure("400", "团队分类错误");
        }
        List<User> members = new ArrayList<>();
        for (User direct : team(user)) {
            if (!"indirect".equals(cateId)) {
                members.add(direct);
            }
            if (!"directly".equals(cateId)) {
                members.addAll(team(direct));
            }
        }
        return newestFirst(members);
    }

    static List<User> newestFirst(List<User> members) {
        List<User> sorted = new ArrayList<>(members);
        sorted.sort(Comparator.comparingInt((User u) -> Integer.parseInt(u.id)).reversed());
        return sorted;
    }

    /** How many invitations lead from the user down to the member (1 direct, 2 indirect...), or -1. */
    int teamDepth(User user, User member) {
        int depth = 0;
        for (User up = member; up != null; up = users.get(up.parent), depth++) {
            if (up == user) {
                return depth;
            }
        }
        return -1;
    }

    /** A team row (MyTeamInfoBean) as the viewer sees it: the phone masked, the member's own direct count. */
    Map<String, Object> memberJson(User member, User viewer, Request request) {
        int depth = teamDepth(viewer, member);
        return map("uid", member.id, "headimg", headimg(member, request), "phone", maskAccount(member.phone),
                "level_txt", level(member.level).name, "type", depth == 1 ? "直属会员" : depth == 2 ? "间接会员" : "团队会员",
                "people_num", String.valueOf(team(member).size()));
    }

    // ---- wallet and settings ----

    static final double MIN_WITHDRAW = 1.0;
    static final String WRONG_PAY_PASSWORD = "333";

    /** A feedback (urlViewSave): the text and the URLs of its uploaded pictures. */
    static class Feedback {
        String userId, detail;
        List<String> imgs;
        long createAt;
    }

    final List<Feedback> feedbacks = new ArrayList<>();
    /** Phones whose SMS code passed urlCheckSmsCode; one pass lets urlSaveAccount save once. */
    final Set<String> smsChecked = new LinkedHashSet<>();

    /** The balance (all of it can be withdrawn), the minimum and the bound Alipay account, masked as shown. */
    Object cashIndex(Request request) {
        User user = requireUser(request);
        boolean bound = user.cash_account != null;
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("cash_account", bound ? maskAccount(user.cash_account) : "未绑定支付宝");
        answer.put("cash_name", bound ? maskName(user.cash_name) : "");
        answer.put("real_cash_account", bound ? user.cash_account : "");
        answer.put("real_cash_name", bound ? user.cash_name : "");
        answer.put("money", user.balance);
        answer.put("min_money", money(MIN_WITHDRAW));
        return answer;
    }

    /** Checks the pay password ("333" when wrong), the account and the amount, then records it and lowers the balance. */
    Object cashSave(Request request) {
        User user = checkPayPassword(requireUser(request), request);
        if (user.cash_account == null) {
            throw new Failure("400", "请先绑定支付宝账号");
        }
        BigDecimal amount;
        try {
            amount = new BigDecimal(request.param("money"));
        } catch (NumberFormatException e) {
            throw new Failure("400", "提现金额格式错误");
        }
        BigDecimal balance = new BigDecimal(user.balance);
        if (amount.scale() > 2 || amount.compareTo(BigDecimal.valueOf(MIN_WITHDRAW)) < 0) {
            throw new Failure("400", "提现金额不能少于" + money(MIN_WITHDRAW) + "元");
        }
        if (amount.compareTo(balance) > 0) {
            throw new Failure("400", "金额已超过可提现余额");
        }
        // The withdrawal is only recorded and the balance lowered. No Alipay transfer is made, and
        // cashRecord reports it as arrived once a day has passed on the clock.
        Withdrawal withdrawal = new Withdrawal();
        withdrawal.userId = user.id;
        withdrawal.account = user.cash_account;
        withdrawal.money = amount.doubleValue();
        withdrawal.createAt = System.currentTimeMillis();
        withdrawals.add(withdrawal);
        user.balance = balance.subtract(amount).setScale(2, RoundingMode.HALF_UP).toPlainString();
        return map("money", user.balance);
    }

    Object checkPayPassword(Request request) {
        checkPayPassword(requireUser(request), request);
        return "密码正确";
    }

    private User checkPayPassword(User user, Request request) {
        if (user.pay_pwd == null) {
            throw new Failure("400", "请先设置提现密码");
        }
        if (!user.pay_pwd.equals(request.param("pay_pwd"))) {
            throw new Failure(WRONG_PAY_PASSWORD, "提现密码错误");
        }
        return user;
    }

    /** The user's withdrawals, newest first, one page; a day after the request it has reached the account. */
    Object cashRecord(Request request) {
        User user = requireUser(request);
        List<Withdrawal> own = withdrawals.stream().filter(w -> w.userId.equals(user.id))
                .sorted(Comparator.comparingLong((Withdrawal w) -> w.createAt).reversed()).collect(Collectors.toList());
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        long now = System.currentTimeMillis();
        List<Object> answer = new ArrayList<>();
        for (Withdrawal w : page(own, request)) {
            answer.add(map("money", money(w.money), "account_txt", "支付宝 " + maskAccount(w.account),
                    "create_at", format.format(new Date(w.createAt)), "status_txt", now - w.createAt >= DAY ? "已到账" : "审核中"));
        }
        return answer;
    }

    /** An Alipay account is a phone number or an e-mail address that no other user has bound. */
    Object checkAccount(Request request) {
        checkedAccount(requireUser(request), request);
        return "账号可用";
    }

    /** Saves the account and payee name once the user's phone has passed the SMS check. */
    Object saveAccount(Request request) {
        User user = requireUser(request);
        String account = checkedAccount(user, request);
        String name = request.param("username");
        if (name.isEmpty()) {
            throw new Failure("400", "请填写收款人姓名");
        }
        if (!smsChecked.remove(user.phone)) {
            throw new Failure("103", "请先验证手机号");
        }
        user.cash_account = account;
        user.cash_name = name;
        return "保存成功";
    }

    private String checkedAccount(User user, Request request) {
        String account = request.param("account");
        if (!account.matches("1\\d{10}|[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+")) {
            throw new Failure("400", "支付宝账号格式错误");
        }
        if (users.values().stream().anyMatch(u -> u != user && account.equals(u.cash_account))) {
            throw new Failure("400", "该支付宝账号已被其他用户绑定");
        }
        return account;
    }

    /** The six-digit pay password of the logged-in user, after the SMS check of the user's phone. */
    Object setPayPassword(Request request) {
        User user = requireUser(request);
        if (!user.phone.equals(request.param("phone"))) {
            throw new Failure("400", "手机号与当前账号不符");
        }
        String password = request.param("pwd");
        if (!password.matches("\\d{6}")) {
            throw new Failure("400", "提现密码为6位数字");
        }
        useSms(user.phone, request.param("sms_code"));
        user.pay_pwd = password;
        return "提现密码已设置";
    }

    /** The QQ number (5-11 digits) or WeChat id (6-20 letters, digits, _ or -, starting with a letter) sent. */
    Object saveCommonField(Request request) {
        User user = requireUser(request);
        if (!request.params.containsKey("qq") && !request.params.containsKey("wx")) {
            throw new Failure("400", "请填写QQ号或微信号");
        }
        if (request.params.containsKey("qq")) {
            if (!request.param("qq").matches("[1-9]\\d{4,10}")) {
                throw new Failure("400", "QQ号格式错误");
            }
            user.qq = request.param("qq");
        }
        if (request.params.containsKey("wx")) {
            if (!request.param("wx").matches("[a-zA-Z][\\w-]{5,19}")) {
                throw new Failure("400", "微信号格式错误");
            }
            user.wx = request.param("wx");
        }
        return userJson(user, request.param("token"), request);
    }

    /** A feedback: its text, and up to three pictures uploaded to the stand-in (imgs, comma-separated URLs). */
    Object saveFeedback(Request request) {
        User user = requireUser(request);
        Feedback feedback = new Feedback();
        feedback.userId = user.id;
        feedback.detail = request.param("detail");
        if (feedback.detail.isEmpty()) {
            throw new Failure("400", "请输入您的意见");
        }
        feedback.imgs = new ArrayList<>();
        for (String url : request.param("imgs").split(",")) {
            if (!url.trim().isEmpty()) {
                feedback.imgs.add(uploadedPicture(url.trim()));
            }
        }
        if (feedback.imgs.size() > 3) {
            throw new Failure("400", "最多上传3张图片");
        }
        feedback.createAt = System.currentTimeMillis();
        feedbacks.add(feedback);
        return "感谢您的反馈";
    }

    /** The URL itself when it names a file uploaded to the stand-in (served at /pic/<key>). */
    String uploadedPicture(String url) {
        int at = url.lastIndexOf("/pic/");
        if (at < 0 || !uploads.containsKey(url.substring(at + "/pic/".length()))) {
            throw new Failure("400", "图片未上传: " + url);
        }
        return url;
    }

    /** "138****0001", "ab****@example.com": the start and the end of the account. */
    static String maskAccount(String account) {
        int at = account.indexOf('@');
        if (at >= 0) {
            return account.substring(0, Math.min(2, at)) + "****" + account.substring(at);
        }
        return account.length() > 7 ? account.substring(0, 3) + "****" + account.substring(account.length() - 4) : account;
    }

    /** "*小优": the name's last character. */
    static String maskName(String name) {
        return name.isEmpty() ? "" : "*" + name.substring(name.length() - 1);
    }

    // ---- users ----

    /** UserInfoBean's fields: the user, the level's name and what the next level needs. */
    Map<String, Object> userJson(User user, String token, Request request) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("token", token);
        answer.put("phone", user.phone);
        answer.put("nickname", user.nickname);
        answer.put("iv_code", user.iv_code);
        answer.put("headimg", headimg(user, request));
        answer.put("qq", user.qq == null ? "" : user.qq);
        answer.put("wx", user.wx == null ? "" : user.wx);
        answer.put("level_txt", level(user.level).name);
        Level next = levelOrNull(user.level + 1);
        if (next != null) {
            int teamSize = team(user).size();
            answer.put("upgrade_condition", map(
                    "txt1", "升级为" + next.name + "，佣金比例提高到" + Math.round(next.rate * 100) + "%",
                    "txt2", "需要直属团队" + next.team_needed + "人，当前" + teamSize + "人",
                    "txt3", "还差" + Math.max(0, next.team_needed - teamSize) + "人即可升级"));
        }
        return answer;
    }

    /** The saved profile picture, else the user's placeholder. */
    static String headimg(User user, Request request) {
        return user.headimg != null ? user.headimg : request.picture("head_" + user.id + ".png");
    }

    User currentUser(Request request) {
        return tokens.get(request.param("token"));
    }

    User requireUser(Request request) {
        User user = currentUser(request);
        if (user == null) {
            throw new Failure(NOT_LOGGED_IN, "请先登录");
        }
        return user;
    }

    String newToken(User user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, user);
        return token;
    }

    User userByPhone(String phone) {
        return users.values().stream().filter(u -> phone.equals(u.phone)).findFirst().orElse(null);
    }

    User userByInviteCode(String code) {
        return users.values().stream().filter(u -> code.equalsIgnoreCase(u.iv_code)).findFirst().orElse(null);
    }

    List<User> team(User user) {
        return users.values().stream().filter(u -> user.id.equals(u.parent)).collect(Collectors.toList());
    }

    Level level(int level) {
        Level found = levelOrNull(level);
        return found != null ? found : levels.get(0);
    }

    Level levelOrNull(int level) {
        return levels.stream().filter(l -> l.level == level).findFirst().orElse(null);
    }

    private void bindOpenid(User user, Request request) {
        String openid = request.param("openid");
        if (openid.isEmpty()) {
            return;
        }
        if ("2".equals(request.param("type"))) {
            user.wx_openid = openid;
            user.unionid = request.param("unionid");
        } else {
            user.qq_openid = openid;
        }
    }

    private static String checkedPhone(Request request) {
        String phone = request.param("phone");
        if (!phone.matches("1\\d{10}")) {
            throw new Failure("400", "手机号格式错误");
        }
        return phone;
    }

    private static String checkedPassword(Request request) {
        String password = request.param("pwd");
        if (password.length() < 6 || password.length() > 20) {
            throw new Failure("400", "密码长度为6-20位");
        }
        return password;
    }

    /** Checks the SMS code sent to the phone and uses it up. */
    private void useSms(String phone, String code) {
        checkSms(phone, code);
        smsCodes.remove(phone);
    }

    private User registeredUser(String phone) {
        User user = userByPhone(phone);
        if (user == null) {
            throw new Failure("101", "该手机号未注册");
        }
        return user;
    }

    private void checkSms(String phone, String code) {
        String sent = smsCodes.get(phone);
        if (sent == null) {
            throw new Failure("103", "请先获取验证码");
        }
        if (!sent.equals(code)) {
            throw new Failure("103", "验证码错误");
        }
    }

    // ---- helpers ----

    static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    static double round2(double value) {
        return BigDecimal.valueOf(value).setScale(2, RoundingMode.HALF_UP).doubleValue();
    }

    /** A price as the shop shows it: "39.9", "128". */
    static String price(double value) {
        return BigDecimal.valueOf(round2(value)).stripTrailingZeros().toPlainString();
    }

    /** An amount of money with two decimals: "12.30". */
    static String money(double value) {
        return BigDecimal.valueOf(value).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    static long startOfDay() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    static long startOfMonth() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(startOfDay());
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        return calendar.getTimeInMillis();
    }
}
