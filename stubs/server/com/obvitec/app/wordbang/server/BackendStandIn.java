/*
 * Stand-in for the app's backend server (the wdb007/... calls of http/ApiService), which cannot be
 * reached from here, and for the bookshelves' grid locks that server commands. JDK only, state in
 * memory, every answer computed from the requests; nothing is sent anywhere (the SMS gateway is stood
 * in for by the console line "SMS to <phone>: <code>"; orders stay unpaid but for a test's own call
 * markPaid). The shelf side, which a person or the hardware drives, is two calls of its own:
 * GET /standin/shelf/qr?code=<shelf> (the QR text the shelf shows now) and
 * POST /standin/grid/close?shelf=..&grid=..&isbns=a,b,c (the door is shut with these books inside).
 *
 * Run: java stubs/server/com/obvitec/app/wordbang/server/BackendStandIn.java <port>
 * (binds 127.0.0.1; on JDK 17 in a non-UTF-8 locale add -Dfile.encoding=UTF-8 so the Chinese texts
 * are read right). Tests: BackendStandIn.start(0), then baseUrl(), qrText, closeGrid, markPaid,
 * lastCode, jamLock (the next unlock of a grid fails), stop().
 */
package com.obvitec.app.wordbang.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public class BackendStandIn {

    /** 押金（元） */
    static final double DEPOSIT = 99;
    /** 借阅费：每本每（不足一）天（元）；余额低于它即"余额不足" */
    static final double PRICE_PER_DAY = 1;
    /** 开门后多少秒内须关门 */
    static final long OPEN_SECONDS = 300;
    static final String QR_HOST = "https://api.bookshelf.example/";
    static final String DETAIL_PAGE = "https://api.readerapp.example//app/html/book_detail.html?book_isbn=";
    static final String EXPIRED = "登录已过期，请重新登录";
    /** 不带 usertoken 的调用（queryShelfBookList 只带 userid，用来算 favorite） */
    static final Set<String> OPEN_CALLS = new HashSet<String>(Arrays.asList("user/getRegisterCode", "user/login",
            "user/getUpgradeFlag", "bookshelf/getCoordinates", "bookgrid/getHomePage", "bookgrid/queryTopicalAgeList",
            "bookgrid/queryShelfBookList", "bookgrid/queryComments", "bookgrid/shareBook"));
    /** 带 userid + usertoken 的调用：缺少或不对即 code "99" */
    static final Set<String> USER_CALLS = new HashSet<String>(Arrays.asList("user/logout", "user/getUserInfo",
            "user/feedback", "user/reportAbnormal", "user/saveWishBook", "user/removeWishBook", "user/queryWishList",
            "user/getIsbnWishFlag", "user/queryUserRank", "user/queryRankList", "user/queryUserDepositAmount",
            "user/updateUserInfo", "user/getUser", "user/getBorrowList", "bookgrid/queryMapShelfBook",
            "bookgrid/saveBookComments", "bookgrid/getGridList", "bookgrid/unlock", "bookgrid/queryStatus",
            "bookgrid/borrowreturnv2", "bookgrid/unlockOvertime", "charge/getChargeAmountList", "charge/placeOrder",
            "charge/queryPayStatus", "charge/refundDeposit", "charge/getExpenseRecord"));
    static final String[][] TOPICALS = {{"T01", "情商培养"}, {"T02", "科普百科"}, {"T03", "经典童话"}, {"T04", "习惯养成"}};
    static final String[][] AGES = {{"1", "0-3"}, {"2", "3-6"}, {"3", "6-9"}, {"4", "9-12"}};
    /** charge_code, 充值金额（元） */
    static final String[][] CHARGES = {{"C10", "10"}, {"C20", "20"}, {"C50", "50"}, {"C100", "100"}};

    static class Book {
        String isbn, name, author, press, date, intro, topical, readable;
        int stars, borrowCount;
    }

    static class Shelf {
        String code, area, address, lat, lon;
        List<Grid> grids = new ArrayList<Grid>();
        /** isbn -> 上架时间（毫秒） */
        Map<String, Long> shelvedAt = new HashMap<String, Long>();
    }

    static class Grid {
        String code, name;
        Shelf shelf;
        List<String> isbns = new ArrayList<String>();
        /** 0 空闲, 1 已开门, 3 已关门, 5 盘点完成 */
        String status = "0";
        User user;
        long openedAt;
        List<String> before;
    }

    static class User {
        String id, phone, token, name, img, gender = "", addr = "", babyGender = "", house;
        int babyAge, credit = 100;
        double cash, deposit;
        Grid open;
        List<String> wishes = new ArrayList<String>();
        List<Rec> recs = new ArrayList<Rec>();
        List<Map<String, Object>> records = new ArrayList<Map<String, Object>>();
        Map<String, Object> lastTxn;
    }

    /** 一次借阅：end == 0 表示借阅中 */
    static class Rec {
        String id, isbn, shelf, grid;
        long start, end;
        double cost;
    }

    static class Order {
        String id, channel;
        User user;
        double deposit, topup;
        boolean paid;
    }

    static class Comment {
        User user;
        String text;
        long time;
    }

    private final HttpServer server;
    private final Random random = new Random();
    private final Map<String, Book> books = new LinkedHashMap<String, Book>();
    private final Map<String, Shelf> shelves = new LinkedHashMap<String, Shelf>();
    private final Map<String, Grid> grids = new LinkedHashMap<String, Grid>();
    private final Map<String, User> users = new LinkedHashMap<String, User>();
    private final Map<String, User> usersByPhone = new HashMap<String, User>();
    private final Map<String, String> codes = new HashMap<String, String>();
    private final Map<String, List<Comment>> comments = new HashMap<String, List<Comment>>();
    private final Map<String, Order> orders = new LinkedHashMap<String, Order>();
    private final Map<String, byte[]> uploads = new HashMap<String, byte[]>();
    private final Map<String, byte[]> images = new HashMap<String, byte[]>();
    private final Set<String> jammed = new HashSet<String>();
    private int seq;

    private BackendStandIn(int port) throws IOException {
        seed();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::serve);
        server.start();
    }

    /** 启动（port 为 0 时用空闲端口） */
    public static BackendStandIn start(int port) {
        try {
            return new BackendStandIn(port);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void main(String[] args) {
        if ("中".length() != 1) {
            System.out.println("WARNING: source read as non-UTF-8; rerun with java -Dfile.encoding=UTF-8");
        }
        BackendStandIn s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println(s.baseUrl());
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    // ------------------------------------------------------------------ in-process calls

    /** 最近一次发给该手机号的验证码（没有则 null） */
    public synchronized String lastCode(String phone) {
        return codes.get(phone);
    }

    /** 书架此刻显示的二维码文本：含 QR_HOST，'&' 前 10 位是书架编号，末 10 位是秒级时间 */
    public synchronized String qrText(String shelfCode) {
        if (!shelves.containsKey(shelfCode)) throw new IllegalArgumentException("no shelf " + shelfCode);
        return QR_HOST + "qr?code=" + shelfCode + "&t=" + now() / 1000;
    }

    /** 书格里现在的图书 */
    public synchronized List<String> gridIsbns(String gridCode) {
        return new ArrayList<String>(grid(null, gridCode).isbns);
    }

    /**
     * 关上已开的柜门，柜内此刻是 isbns：和开门时相比，少了的是借走的，多了的是归还的。
     * 状态变为 "3"，下一次查询看到 "3" 后变为 "5"（盘点完成）。返回这次借还（borrowreturnv2 的 detail）。
     */
    public synchronized Map<String, Object> closeGrid(String shelf, String grid, List<String> isbns) {
        Grid g = grid(shelf, grid);
        if (!"1".equals(g.status)) throw new IllegalStateException("grid " + g.code + " is not open");
        for (String isbn : isbns) {
            if (!books.containsKey(isbn)) throw new IllegalArgumentException("unknown isbn " + isbn);
        }
        User u = g.user;
        long now = now();
        List<String> taken = new ArrayList<String>(g.before);
        for (String isbn : isbns) taken.remove(isbn);
        List<String> returned = new ArrayList<String>(isbns);
        for (String isbn : g.before) returned.remove(isbn);
        List<Object> list = new ArrayList<Object>();
        for (String isbn : taken) {
            Rec r = new Rec();
            r.id = String.valueOf(++seq);
            r.isbn = isbn;
            r.shelf = g.shelf.code;
            r.grid = g.code;
            r.start = now;
            u.recs.add(r);
            books.get(isbn).borrowCount++;
            list.add(recJson(r, u, "0"));
        }
        double total = 0;
        for (String isbn : returned) {
            g.shelf.shelvedAt.put(isbn, now);
            Rec r = null;
            for (Rec x : u.recs) {
                if (x.end == 0 && x.isbn.equals(isbn)) {
                    r = x;
                    break;
                }
            }
            if (r == null) {  // 不是这位用户借的书：只记归还，不收费
                r = new Rec();
                r.id = String.valueOf(++seq);
                r.isbn = isbn;
                r.shelf = g.shelf.code;
                r.grid = g.code;
                r.start = now;
            } else {
                r.cost = days(r.start, now) * PRICE_PER_DAY;
                total += r.cost;
            }
            r.end = now;
            list.add(recJson(r, u, "1"));
        }
        if (total > 0) {
            u.cash = round(u.cash - total);
            record(u, "借阅扣费", "余额", -total);
        }
        Map<String, Object> txn = obj("borrowCount", taken.size(), "returnCount", returned.size(),
                "transAmount", money(total), "list", list);
        u.lastTxn = txn;
        u.open = null;
        g.isbns = new ArrayList<String>(isbns);
        g.status = "3";
        System.out.println("Grid " + g.code + " closed: borrowed " + taken + ", returned " + returned);
        return txn;
    }

    /** 支付方通知：该用户最近一笔未付订单已支付，记入押金/余额。返回订单号，没有未付订单时 null */
    public synchronized String markPaid(String userid) {
        Order o = latestOrder(users.get(userid), true);
        if (o == null) return null;
        pay(o);
        return o.id;
    }

    /** 柜门的锁卡住了：下一次开锁失败，状态为 "2"（开门失败） */
    public synchronized void jamLock(String gridCode) {
        jammed.add(grid(null, gridCode).code);
    }

    // ------------------------------------------------------------------ HTTP

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().replaceAll("^/+", "");
            Map<String, String> p = form(ex.getRequestURI().getRawQuery());
            if ("POST".equals(ex.getRequestMethod())) p.putAll(form(new String(read(ex.getRequestBody()), StandardCharsets.UTF_8)));
            int status = 200;
            String type = "application/json;charset=utf-8";
            byte[] body;
            synchronized (this) {
                if (path.startsWith("wdb007/")) {
                    body = json(api(path.substring(7), p));
                } else if (path.startsWith("img/")) {
                    type = path.startsWith("img/u/") ? "image/jpeg" : "image/png";
                    body = path.startsWith("img/u/") ? uploads.get(path.substring(6)) : image(path.substring(4));
                    if (body == null) {
                        status = 404;
                        body = new byte[0];
                    }
                } else if (path.equals("standin/shelf/qr") && shelves.containsKey(p.get("code"))) {
                    type = "text/plain;charset=utf-8";
                    body = qrText(p.get("code")).getBytes(StandardCharsets.UTF_8);
                } else if (path.equals("standin/grid/close")) {
                    List<String> isbns = new ArrayList<String>();
                    for (String s : str(p.get("isbns")).split(",")) if (!s.trim().isEmpty()) isbns.add(s.trim());
                    try {
                        body = json(detail(closeGrid(p.get("shelf"), p.get("grid"), isbns)));
                    } catch (RuntimeException e) {
                        status = 409;
                        body = json(fail("1", e.getMessage()));
                    }
                } else {
                    status = 404;
                    body = json(fail("404", "接口不存在"));
                }
            }
            ex.getResponseHeaders().set("Content-Type", type);
            ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
            OutputStream out = ex.getResponseBody();
            out.write(body);
            out.close();
        } catch (RuntimeException e) {
            e.printStackTrace();
            byte[] body = json(fail("500", String.valueOf(e)));
            ex.sendResponseHeaders(500, body.length);
            ex.getResponseBody().write(body);
        } finally {
            ex.close();
        }
    }

    private Map<String, Object> api(String action, Map<String, String> p) {
        User u = null;
        if (!OPEN_CALLS.contains(action) && !USER_CALLS.contains(action)) return fail("404", "接口不存在");
        if (USER_CALLS.contains(action)) {
            u = users.get(p.get("userid"));
            if (u == null || u.token == null || !u.token.equals(p.get("usertoken"))) return fail("99", EXPIRED);
        }
        String isbn = p.get("isbn");
        switch (action) {
            case "user/getRegisterCode": {
                String phone = str(p.get("mobile_no"));
                if (!phone.matches("1\\d{10}")) return fail("1", "手机号码格式不正确");
                int digits = 4 + random.nextInt(3);
                int min = (int) Math.pow(10, digits - 1);
                String code = String.valueOf(min + random.nextInt(9 * min));
                codes.put(phone, code);
                System.out.println("SMS to " + phone + ": " + code);
                return ok("验证码已发送，请注意查收");
            }
            case "user/login": {
                String phone = str(p.get("mobile_no"));
                if (!str(p.get("verify_code")).equals(codes.get(phone))) return fail("1", "验证码错误");
                codes.remove(phone);
                u = usersByPhone.get(phone);
                if (u == null) {
                    u = new User();
                    u.id = String.valueOf(100001 + users.size());
                    u.phone = phone;
                    u.name = "书友" + phone.substring(7);
                    u.img = baseUrl() + "img/avatar.png";
                    users.put(u.id, u);
                    usersByPhone.put(phone, u);
                }
                u.token = hex(16);
                return detail(userJson(u));
            }
            case "user/logout":
                u.token = null;
                return ok("退出成功");
            case "user/getUserInfo":
                return detail(userJson(u));
            case "user/feedback":
                System.out.println("Feedback from " + u.id + ": " + p.get("describe"));
                return ok("感谢您的反馈");
            case "user/reportAbnormal": {
                String grid = u.open != null ? u.open.code : "";
                System.out.println("Fault report from " + u.id + " " + grid + ": " + p.get("describe"));
                return ok("提交成功，客服会尽快处理");
            }
            case "user/saveWishBook":
                if (!books.containsKey(isbn)) return fail("1", "没有这本书");
                if (!u.wishes.contains(isbn)) u.wishes.add(0, isbn);
                return ok("已加入心愿单");
            case "user/removeWishBook":
                u.wishes.remove(isbn);
                return ok("已移出心愿单");
            case "user/queryWishList": {
                List<Object> list = new ArrayList<Object>();
                if ("1".equals(p.get("oper"))) {  // 阅读历史
                    Set<String> seen = new LinkedHashSet<String>();
                    for (int i = u.recs.size() - 1; i >= 0; i--) seen.add(u.recs.get(i).isbn);
                    for (String s : seen) {
                        Map<String, Object> b = bookJson(books.get(s), u);
                        b.put("status", borrowing(u, s) ? 0 : 3);
                        list.add(b);
                    }
                } else {
                    Shelf shelf = shelves.get(p.get("shelf_code"));
                    for (String s : u.wishes) {
                        Map<String, Object> b = bookJson(books.get(s), u);
                        b.put("status", borrowing(u, s) ? 0 : shelf != null && shelfIsbns(shelf).contains(s) ? 1 : returned(u, s) ? 3 : 2);
                        list.add(b);
                    }
                }
                return items(page(list, p));
            }
            case "user/getIsbnWishFlag":
                return detail(obj("favorite", u.wishes.contains(isbn) ? 1 : 0));
            case "user/queryUserRank": {
                List<User> rank = rank(u, p.get("oper"));
                int at = rank.indexOf(u), beaten = 0;
                for (User x : rank) if (x.recs.size() < u.recs.size()) beaten++;
                Map<String, Object> r = rankJson(u, at);
                r.put("rank_percentage", (rank.size() <= 1 ? 100 : beaten * 100 / (rank.size() - 1)) + "%");
                return detail(r);
            }
            case "user/queryRankList": {
                List<User> rank = rank(u, p.get("oper"));
                List<Object> list = new ArrayList<Object>();
                for (int i = 0; i < rank.size(); i++) list.add(rankJson(rank.get(i), i));
                return items(page(list, p));
            }
            case "user/queryUserDepositAmount":
                return detail(obj("depositStatus", u.deposit > 0 ? 1 : 0, "cashStatus", u.cash >= PRICE_PER_DAY ? 1 : 0));
            case "user/updateUserInfo": {
                if (p.get("imgurl") != null && !p.get("imgurl").isEmpty()) {
                    byte[] jpeg;
                    try {
                        jpeg = Base64.getMimeDecoder().decode(p.get("imgurl").replaceAll("\\s", ""));
                    } catch (IllegalArgumentException e) {
                        return fail("1", "头像格式不正确");
                    }
                    String name = u.id + "-" + (++seq) + ".jpg";
                    uploads.put(name, jpeg);
                    u.img = baseUrl() + "img/u/" + name;
                }
                if (p.get("username") != null) u.name = p.get("username");
                if (p.get("gender") != null) u.gender = p.get("gender");
                if (p.get("user_addr") != null) u.addr = p.get("user_addr");
                if (p.get("baby_gender") != null) u.babyGender = p.get("baby_gender");
                if (p.get("baby_age") != null && p.get("baby_age").matches("\\d+")) u.babyAge = Integer.parseInt(p.get("baby_age"));
                return ok("修改成功");
            }
            case "user/getUser":
                return detail(obj("username", u.name, "imgurl", u.img, "gender", u.gender, "user_addr", u.addr,
                        "baby_gender", u.babyGender, "baby_age", u.babyAge));
            case "user/getUpgradeFlag": {
                String v = str(p.get("version")).replaceAll("[^0-9.]", "");
                boolean older = compareVersion(v, "1.2.1") < 0;
                return detail(obj("upgrade", older ? 1 : 0, "versionContent", older ? "V1.2.1：修复已知问题，体验更流畅" : "已是最新版本"));
            }
            case "user/getBorrowList": {
                boolean done = "1".equals(p.get("oper"));
                List<Object> list = new ArrayList<Object>();
                for (int i = u.recs.size() - 1; i >= 0; i--) {
                    Rec r = u.recs.get(i);
                    if ((r.end != 0) == done) list.add(recJson(r, u, done ? "1" : "0"));
                }
                return items(page(list, p));
            }
            case "bookshelf/getCoordinates": {
                double lon = num(p.get("user_longitude")), lat = num(p.get("user_latitude"));
                List<Shelf> near = new ArrayList<Shelf>(shelves.values());
                if (lon != 0 || lat != 0) {
                    near.removeIf(s -> distance(s, lon, lat) > 10000);
                    near.sort((a, b) -> Double.compare(distance(a, lon, lat), distance(b, lon, lat)));
                }
                List<Object> list = new ArrayList<Object>();
                for (Shelf s : near) list.add(obj("code", s.code, "latitude", s.lat, "longitude", s.lon, "area", s.area, "address", s.address));
                return items(list);
            }
            case "bookgrid/getHomePage": {
                Shelf s = shelves.get(p.get("shelf_code"));
                double lon = num(p.get("user_longitude")), lat = num(p.get("user_latitude"));
                if (s == null && (lon != 0 || lat != 0)) {
                    for (Shelf x : shelves.values()) if (s == null || distance(x, lon, lat) < distance(s, lon, lat)) s = x;
                }
                if (s == null) s = shelves.values().iterator().next();
                List<Book> bs = new ArrayList<Book>();
                for (String i : shelfIsbns(s)) bs.add(books.get(i));
                bs.sort((a, b) -> a.stars != b.stars ? b.stars - a.stars : b.borrowCount - a.borrowCount);
                List<Object> list = new ArrayList<Object>();
                for (Book b : bs.subList(0, Math.min(6, bs.size()))) list.add(bookJson(b, null));
                List<Object> banners = new ArrayList<Object>();
                for (int i = 1; i <= 2; i++) banners.add(obj("bannerurl", baseUrl() + "img/banner" + i + ".png", "bannertype", 0, "keyword", ""));
                return detail(obj("banners", banners, "books", list, "bookshelf_code", s.code, "bookshelf_location", s.area + " " + s.address,
                        "longitude", s.lon, "latitude", s.lat, "row_count", "1", "col_count", String.valueOf(s.grids.size())));
            }
            case "bookgrid/queryTopicalAgeList": {
                List<Object> topicals = new ArrayList<Object>(), ages = new ArrayList<Object>();
                for (String[] t : TOPICALS) topicals.add(obj("topical_code", t[0], "topical_name", t[1]));
                for (String[] a : AGES) ages.add(obj("readable", a[0], "age", a[1]));
                return detail(obj("topicals", topicals, "ages", ages));
            }
            case "bookgrid/queryShelfBookList": {
                Shelf s = shelves.get(p.get("shelf_code"));
                List<Book> bs = new ArrayList<Book>();
                if (s != null) {
                    for (String i : shelfIsbns(s)) {
                        Book b = books.get(i);
                        if ((p.get("readable") == null || p.get("readable").equals(b.readable))
                                && (p.get("topical_code") == null || p.get("topical_code").equals(b.topical))) bs.add(b);
                    }
                }
                String sort = str(p.get("sort_by"));  // 0 综合, 1 借阅最多, 2 收藏最多, 3 最新上架
                if (sort.equals("1")) bs.sort((a, b) -> b.borrowCount - a.borrowCount);
                if (sort.equals("2")) bs.sort((a, b) -> wishers(b) - wishers(a));
                if (sort.equals("3")) bs.sort((a, b) -> Long.compare(s.shelvedAt.get(b.isbn), s.shelvedAt.get(a.isbn)));
                User viewer = users.get(p.get("userid"));
                List<Object> list = new ArrayList<Object>();
                for (Book b : bs) {
                    Map<String, Object> j = bookJson(b, viewer);
                    List<String> in = new ArrayList<String>();
                    for (Grid g : s.grids) if (g.isbns.contains(b.isbn)) in.add(g.code);
                    j.put("shelf_code", s.code);
                    j.put("grid_codes", String.join(",", in));
                    list.add(j);
                }
                return items(page(list, p));
            }
            case "bookgrid/queryMapShelfBook": {
                Shelf s = shelves.get(p.get("shelf_code"));
                if (s == null) return fail("1", "书架不存在");
                Set<String> in = shelfIsbns(s);
                int stored = 0, wished = 0;
                for (Grid g : s.grids) stored += g.isbns.size();
                for (String w : u.wishes) if (in.contains(w)) wished++;
                return detail(obj("stored_count", String.valueOf(stored), "favorite_count", String.valueOf(wished)));
            }
            case "bookgrid/saveBookComments": {
                if (!books.containsKey(isbn)) return fail("1", "没有这本书");
                if (str(p.get("comments")).trim().isEmpty()) return fail("1", "评论内容不能为空");
                Comment c = new Comment();
                c.user = u;
                c.text = p.get("comments");
                c.time = now();
                if (!comments.containsKey(isbn)) comments.put(isbn, new ArrayList<Comment>());
                comments.get(isbn).add(0, c);
                return ok("评论成功");
            }
            case "bookgrid/queryComments": {
                List<Object> list = new ArrayList<Object>();
                List<Comment> cs = comments.containsKey(isbn) ? comments.get(isbn) : Collections.<Comment>emptyList();
                for (Comment c : cs) list.add(obj("username", c.user.name, "imgurl", c.user.img, "comments", c.text, "timeago", ago(c.time)));
                return items(page(list, p));
            }
            case "bookgrid/getGridList": {
                Shelf s = shelves.get(p.get("shelf_code"));
                if (s == null) return fail("1", "书架不存在");
                List<String> ticked = new ArrayList<String>();
                Matcher m = Pattern.compile("\"([^\"]*)\"").matcher(str(p.get("isbn_list")));
                while (m.find()) ticked.add(m.group(1));
                List<Object> list = new ArrayList<Object>();
                for (Grid g : s.grids) {
                    List<String> mine = new ArrayList<String>();
                    for (String t : ticked) if (g.isbns.contains(t) && !mine.contains(t)) mine.add(t);
                    list.add(obj("bookgrid_code", g.code, "bookgrid_img", baseUrl() + "img/grid.png",
                            "stored_count", g.isbns.size(), "favorite_count", mine.size(), "isbn_list", mine));
                }
                return items(list);
            }
            case "bookgrid/unlock": {
                Grid g = grids.get(p.get("grid_code"));
                if (g == null) return fail("1", "书格不存在");
                if ("1".equals(g.status) && g.user != u) return fail("1", "该柜门正在使用中，请选择其他柜门");
                if (u.deposit <= 0) return fail("1", "请先缴纳押金");
                if (!"1".equals(g.status)) {
                    g.status = "1";
                    g.user = u;
                    g.openedAt = now();
                    g.before = new ArrayList<String>(g.isbns);
                }
                if (jammed.remove(g.code)) g.status = "2";
                u.open = g;
                u.house = g.shelf.code;
                System.out.println("Grid " + g.code + " unlocked by user " + u.id + ", holds " + g.isbns);
                return ok("开锁成功");
            }
            case "bookgrid/queryStatus": {
                Grid g = grids.get(p.get("grid_code"));
                if (g == null) return fail("1", "书格不存在");
                String status = g.status;
                if (status.equals("3")) g.status = "5";  // 关门后的下一次查询之后即盘点完成
                return detail(obj("grid_code", g.code, "status", status, "timestap", String.valueOf(now() / 1000),
                        "remainseconds", String.valueOf(remain(g)), "grid_name", g.name));
            }
            case "bookgrid/borrowreturnv2":
                return detail(u.lastTxn != null ? u.lastTxn
                        : obj("borrowCount", 0, "returnCount", 0, "transAmount", "0.00", "list", new ArrayList<Object>()));
            case "bookgrid/unlockOvertime":
                System.out.println("Grid " + (u.open != null ? u.open.code : "-") + " still open after " + OPEN_SECONDS + " s (user " + u.id + ")");
                return ok("已通知客服");
            case "bookgrid/shareBook": {
                Book b = books.get(isbn);
                if (b == null) return fail("1", "没有这本书");
                return detail(obj("imgurl", img(b), "bookname", b.name, "shareurl", DETAIL_PAGE + b.isbn, "bookdesc", b.intro));
            }
            case "charge/getChargeAmountList": {
                List<Object> list = new ArrayList<Object>();
                for (String[] c : CHARGES) list.add(obj("charge_code", c[0], "charge_deposit", (int) DEPOSIT + "元", "charge_amount", c[1] + "元"));
                return detail(obj("charge_type", u.deposit > 0 ? 1 : 0, "charges", list));
            }
            case "charge/placeOrder": {
                String[] charge = null;
                for (String[] c : CHARGES) if (c[0].equals(p.get("chargeamount"))) charge = c;
                if (charge == null) return fail("1", "充值金额不存在");
                Order o = new Order();
                o.id = "WB" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + (++seq);
                o.user = u;
                o.channel = str(p.get("channel"));
                o.topup = Double.parseDouble(charge[1]);
                o.deposit = "0".equals(p.get("chargetype")) ? DEPOSIT : 0;  // "0" 未交押金: 押金+充值
                orders.put(o.id, o);
                // The prepay id here is built from the order id; WeChat Pay issues prepay ids only
                // from its own unified-order call.
                String amount = money(o.deposit + o.topup), nonce = hex(16), ts = String.valueOf(now() / 1000), prepay = "wx" + o.id;
                // The WeChat sign is an uppercased MD5 of these fields alone, whereas WeChat Pay's
                // app signature appends the merchant key to the sorted fields before hashing.
                String wx = "appid=YOUR_WECHAT_APP_ID&noncestr=" + nonce + "&package=Sign=WXPay&partnerid=1900000109&prepayid=" + prepay + "&timestamp=" + ts;
                // Alipay's app-pay order string puts out_trade_no, total_amount and subject inside
                // biz_content and carries an RSA or RSA2 signature with sign_type; this one is
                // flat and signed with a bare MD5.
                String ali = "app_id=2021000000000000&method=alipay.trade.app.pay&charset=utf-8&out_trade_no=" + o.id
                        + "&total_amount=" + amount + "&subject=" + enc("书架充值");
                System.out.println("Order " + o.id + " placed by user " + u.id + ": " + amount + " yuan, channel " + o.channel);
                return detail(obj("orderStr", ali + "&sign=" + md5(ali), "appId", "YOUR_WECHAT_APP_ID", "partnerId", "1900000109",
                        "prepayId", prepay, "pkg", "Sign=WXPay", "nonceStr", nonce, "timeStamp", ts, "sign", md5(wx).toUpperCase()));
            }
            case "charge/queryPayStatus": {
                Order o = orders.get(p.get("out_trade_no"));
                if (o == null || o.user != u) o = latestOrder(u, false);
                if (o == null) return fail("1", "没有订单");
                return detail(obj("status", o.paid ? "1" : "0", "detail", o.paid ? "支付成功" : "等待支付", "cash", money(o.deposit + o.topup)));
            }
            case "charge/refundDeposit": {
                if (u.deposit <= 0) return fail("1", "您还未缴纳押金");
                for (Rec r : u.recs) if (r.end == 0) return fail("1", "您还有未归还的图书，请先归还");
                double d = u.deposit;
                u.deposit = 0;
                record(u, "退押金", "原路退回", -d);
                return detail(obj("status", "1", "detail", "押金" + money(d) + "元已退还，将原路退回"));
            }
            case "charge/getExpenseRecord": {
                List<Object> list = new ArrayList<Object>(u.records);
                Collections.reverse(list);
                return items(page(list, p));
            }
            default:
                throw new IllegalStateException(action);
        }
    }

    // ------------------------------------------------------------------ state helpers

    private Grid grid(String shelf, String grid) {
        Grid g = grids.get(grid);
        if (g == null) g = grids.get(shelf + "-" + grid);
        if (g == null || (shelf != null && !g.shelf.code.equals(shelf))) throw new IllegalArgumentException("no grid " + grid + " on shelf " + shelf);
        return g;
    }

    private Set<String> shelfIsbns(Shelf s) {
        Set<String> set = new LinkedHashSet<String>();
        for (Grid g : s.grids) set.addAll(g.isbns);
        return set;
    }

    private static boolean borrowing(User u, String isbn) {
        for (Rec r : u.recs) if (r.end == 0 && r.isbn.equals(isbn)) return true;
        return false;
    }

    private static boolean returned(User u, String isbn) {
        for (Rec r : u.recs) if (r.end != 0 && r.isbn.equals(isbn)) return true;
        return false;
    }

    private static long remain(Grid g) {
        return "1".equals(g.status) ? Math.max(0, OPEN_SECONDS - (now() - g.openedAt) / 1000) : 0;
    }

    /** 排名：oper "1" 为同一小区（最近开门的书架）的用户；按借书数、累计时长排序 */
    private List<User> rank(User u, String oper) {
        List<User> list = new ArrayList<User>();
        for (User x : users.values()) {
            if (!"1".equals(oper) || x == u || (u.house != null && u.house.equals(x.house))) list.add(x);
        }
        list.sort((a, b) -> a.recs.size() != b.recs.size() ? b.recs.size() - a.recs.size() : Double.compare(hours(b), hours(a)));
        return list;
    }

    private static double hours(User u) {
        double h = 0;
        for (Rec r : u.recs) h += ((r.end == 0 ? now() : r.end) - r.start) / 3600000.0;
        return h;
    }

    private Order latestOrder(User u, boolean unpaidOnly) {
        Order last = null;
        for (Order o : orders.values()) if (o.user == u && !(unpaidOnly && o.paid)) last = o;
        return u == null ? null : last;
    }

    /** 心愿单里有这本书的用户数 */
    private int wishers(Book b) {
        int n = 0;
        for (User u : users.values()) if (u.wishes.contains(b.isbn)) n++;
        return n;
    }

    private void pay(Order o) {
        if (o.paid) return;
        o.paid = true;
        String channel = "1".equals(o.channel) ? "微信支付" : "支付宝";
        if (o.deposit > 0) {
            o.user.deposit = round(o.user.deposit + o.deposit);
            record(o.user, "押金", channel, o.deposit);
        }
        o.user.cash = round(o.user.cash + o.topup);
        record(o.user, "充值", channel, o.topup);
        System.out.println("Order " + o.id + " paid: user " + o.user.id + " deposit " + o.user.deposit + ", balance " + o.user.cash);
    }

    private static void record(User u, String oper, String type, double amount) {
        u.records.add(obj("oper_type", oper, "charge_type", type, "charge_time", time(now()),
                "charge_amount", (amount > 0 ? "+" : "") + money(amount), "currency", "元"));
    }

    // ------------------------------------------------------------------ JSON shapes

    private Map<String, Object> userJson(User u) {
        int borrowing = 0, longest = 0, at = rank(u, "0").indexOf(u);
        double cost = 0;
        for (Rec r : u.recs) {
            if (r.end == 0) borrowing++;
            longest = (int) Math.max(longest, days(r.start, r.end == 0 ? now() : r.end));
            cost += r.cost;
        }
        return obj("userid", u.id, "usertoken", u.token, "username", u.name, "imgurl", u.img,
                "borrowing_count", borrowing, "borrowed_count", u.recs.size(), "longest_borrowing_day", longest,
                "credit_value", u.credit, "cash_amount", u.cash, "deposit_amount", u.deposit,
                "tobe_deposit_amount", money(u.deposit > 0 ? 0 : DEPOSIT),
                "grid_code", u.open != null ? u.open.code : "", "grid_status", u.open != null ? u.open.status : "",
                "remainseconds", String.valueOf(u.open != null ? remain(u.open) : 0), "cost", round(cost),
                "rank", u.recs.isEmpty() ? "" : String.valueOf(at + 1), "integration", u.recs.size() * 10);
    }

    private Map<String, Object> bookJson(Book b, User u) {
        return obj("bookname", b.name, "imgurl", img(b), "isbn", b.isbn, "author", b.author, "press", b.press,
                "publish_date", b.date, "describe", b.intro, "recommendation", b.stars, "borrow_count", b.borrowCount,
                "favorite", u != null && u.wishes.contains(b.isbn) ? 1 : 0);
    }

    /** 借阅记录；type "0" 借出, "1" 归还 */
    private Map<String, Object> recJson(Rec r, User u, String type) {
        Map<String, Object> j = bookJson(books.get(r.isbn), u);
        j.put("id", r.id);
        j.put("shelf_code", r.shelf);
        j.put("grid_codes", r.grid);
        j.put("type", type);
        j.put("status", r.end == 0 ? 0 : 3);
        j.put("starttime", time(r.start));
        j.put("returntime", r.end == 0 ? "" : time(r.end));
        j.put("borrowtime", days(r.start, r.end == 0 ? now() : r.end) + "天");
        j.put("cost", money(r.cost));
        return j;
    }

    private static Map<String, Object> rankJson(User u, int at) {
        return obj("user_name", u.name, "imgurl", u.img, "book_count", String.valueOf(u.recs.size()),
                "cumulative_time", String.format("%.1f", hours(u)), "rank_num", String.valueOf(at + 1), "rank_percentage", "");
    }

    private String img(Book b) {
        return baseUrl() + "img/" + b.isbn + ".png";
    }

    private static Map<String, Object> ok(String message) {
        return obj("code", "0", "result", "1", "message", message);
    }

    private static Map<String, Object> fail(String code, String message) {
        return obj("code", code, "result", "0", "message", message);
    }

    private static Map<String, Object> detail(Object detail) {
        Map<String, Object> m = ok("成功");
        m.put("detail", detail);
        return m;
    }

    private static Map<String, Object> items(List<Object> items) {
        Map<String, Object> m = ok("成功");
        m.put("totalcount", String.valueOf(items.size()));
        m.put("items", items);
        return m;
    }

    private static List<Object> page(List<Object> all, Map<String, String> p) {
        int size = (int) Math.max(1, num(p.get("pagesize")) == 0 ? 10 : num(p.get("pagesize")));
        int from = (int) Math.max(0, (num(p.get("pageno")) - 1) * size);
        return from >= all.size() ? new ArrayList<Object>() : new ArrayList<Object>(all.subList(from, Math.min(all.size(), from + size)));
    }

    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static byte[] json(Object o) {
        StringBuilder sb = new StringBuilder();
        write(sb, o);
        return sb.toString().getBytes(StandardCharsets.UTF_8);
    }

    private static void write(StringBuilder sb, Object o) {
        if (o == null) {
            sb.append("null");
        } else if (o instanceof Map) {
            sb.append('{');
            boolean first = true;
            for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
                if (!first) sb.append(',');
                first = false;
                write(sb, String.valueOf(e.getKey()));
                sb.append(':');
                write(sb, e.getValue());
            }
            sb.append('}');
        } else if (o instanceof List) {
            sb.append('[');
            for (int i = 0; i < ((List<?>) o).size(); i++) {
                if (i > 0) sb.append(',');
                write(sb, ((List<?>) o).get(i));
            }
            sb.append(']');
        } else if (o instanceof Number || o instanceof Boolean) {
            sb.append(o);
        } else {
            sb.append('"');
            for (char c : o.toString().toCharArray()) {
                if (c == '"' || c == '\\') sb.append('\\').append(c);
                else if (c < 0x20) sb.append(String.format("\\u%04x", (int) c));
                else sb.append(c);
            }
            sb.append('"');
        }
    }

    // ------------------------------------------------------------------ small utilities

    private static long now() {
        return System.currentTimeMillis();
    }

    private static long days(long start, long end) {
        return Math.max(1, (end - start + 86399999L) / 86400000L);
    }

    private static double round(double d) {
        return Math.round(d * 100) / 100.0;
    }

    private static String money(double d) {
        return String.format("%.2f", d);
    }

    private static String time(long t) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(t));
    }

    private static String ago(long t) {
        long s = (now() - t) / 1000;
        if (s < 60) return "刚刚";
        if (s < 3600) return s / 60 + "分钟前";
        if (s < 86400) return s / 3600 + "小时前";
        return s / 86400 + "天前";
    }

    private static String str(String s) {
        return s == null ? "" : s;
    }

    private static double num(String s) {
        try {
            return s == null ? 0 : Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static int compareVersion(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = (int) num(i < x.length ? x[i] : "0") - (int) num(i < y.length ? y[i] : "0");
            if (d != 0) return d;
        }
        return 0;
    }

    /** 两点距离（米） */
    private static double distance(Shelf s, double lon, double lat) {
        double la1 = Math.toRadians(lat), la2 = Math.toRadians(Double.parseDouble(s.lat));
        double dLa = la2 - la1, dLo = Math.toRadians(Double.parseDouble(s.lon) - lon);
        double h = Math.sin(dLa / 2) * Math.sin(dLa / 2) + Math.cos(la1) * Math.cos(la2) * Math.sin(dLo / 2) * Math.sin(dLo / 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }

    private String hex(int bytes) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bytes; i++) sb.append(String.format("%02x", random.nextInt(256)));
        return sb.toString();
    }

    private static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String enc(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Map<String, String> form(String raw) {
        Map<String, String> m = new HashMap<String, String>();
        if (raw == null || raw.isEmpty()) return m;
        try {
            for (String pair : raw.split("&")) {
                int i = pair.indexOf('=');
                if (i > 0) m.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return m;
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    /** 图片：书封 <isbn>.png、banner<n>.png、grid.png、avatar.png，一块纯色的 PNG */
    private byte[] image(String name) {
        String key = name.replaceAll("\\.png$", "");
        if (!books.containsKey(key) && !key.matches("banner\\d|grid|avatar")) return null;
        if (!images.containsKey(key)) {
            int w = key.startsWith("banner") ? 360 : key.equals("avatar") ? 64 : 120;
            int h = key.startsWith("banner") ? 150 : key.equals("avatar") ? 64 : 160;
            images.put(key, png(w, h, key.hashCode() & 0x7f7f7f | 0x404040));
        }
        return images.get(key);
    }

    static byte[] png(int w, int h, int rgb) {
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            DeflaterOutputStream z = new DeflaterOutputStream(raw);
            for (int y = 0; y < h; y++) {
                z.write(0);
                for (int x = 0; x < w; x++) {
                    z.write(rgb >> 16);
                    z.write(rgb >> 8);
                    z.write(rgb);
                }
            }
            z.close();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[]{(byte) 137, 80, 78, 71, 13, 10, 26, 10});
            ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
            DataOutputStream d = new DataOutputStream(ihdr);
            d.writeInt(w);
            d.writeInt(h);
            d.write(new byte[]{8, 2, 0, 0, 0});
            chunk(out, "IHDR", ihdr.toByteArray());
            chunk(out, "IDAT", raw.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        DataOutputStream d = new DataOutputStream(out);
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        d.writeInt(data.length);
        d.write(t);
        d.write(data);
        d.writeInt((int) crc.getValue());
    }

    // ------------------------------------------------------------------ seed data

    private void seed() {
        String[][] bs = {
                // isbn, 书名, 作者, 出版社, 出版日期, 简介, 主题, 年龄段, 推荐星级, 借阅次数
                {"9787500000011", "猜猜我有多爱你", "山姆·麦克布雷尼", "少年儿童出版社", "2013-01", "小兔子和大兔子比一比，谁的爱更多。", "T01", "2", "5", "128"},
                {"9787500000028", "好饿的毛毛虫", "艾瑞·卡尔", "少年儿童出版社", "2008-10", "一条毛毛虫吃呀吃，最后变成了美丽的蝴蝶。", "T02", "1", "5", "96"},
                {"9787500000035", "大卫，不可以", "大卫·香农", "少年儿童出版社", "2007-06", "调皮的大卫和总说“不可以”的妈妈。", "T04", "2", "4", "87"},
                {"9787500000042", "我爸爸", "安东尼·布朗", "少年儿童出版社", "2010-03", "我爸爸什么都不怕，他真的很棒。", "T01", "2", "4", "75"},
                {"9787500000059", "母鸡萝丝去散步", "佩特·哈群斯", "少年儿童出版社", "2009-05", "母鸡萝丝去散步，狐狸一路跟在后面。", "T03", "1", "4", "64"},
                {"9787500000066", "爷爷一定有办法", "菲比·吉尔曼", "少年儿童出版社", "2009-02", "爷爷把旧毯子变成外套、背心、领带……", "T03", "2", "5", "58"},
                {"9787500000073", "逃家小兔", "玛格丽特·怀兹·布朗", "少年儿童出版社", "2011-09", "小兔子想要逃家，妈妈总能找到它。", "T01", "1", "4", "51"},
                {"9787500000080", "肚子里有个火车站", "安娜·鲁斯曼", "少年儿童出版社", "2012-04", "吃东西要细嚼慢咽，肚子里的小精灵才不累。", "T04", "2", "4", "47"},
                {"9787500000097", "小蓝和小黄", "李欧·李奥尼", "少年儿童出版社", "2010-07", "小蓝和小黄抱在一起，变成了绿色。", "T02", "1", "3", "39"},
                {"9787500000103", "海底两万里", "儒勒·凡尔纳", "少年儿童出版社", "2015-06", "尼摩船长驾驶鹦鹉螺号环游海底。", "T02", "4", "4", "33"},
                {"9787500000110", "小王子", "圣埃克苏佩里", "少年儿童出版社", "2014-08", "小王子离开自己的星球，在宇宙中旅行。", "T03", "3", "5", "29"},
                {"9787500000127", "一粒种子的旅行", "安妮·默勒", "少年儿童出版社", "2016-03", "种子们乘风、漂水，去远方安家。", "T02", "3", "3", "21"}};
        for (String[] a : bs) {
            Book b = new Book();
            b.isbn = a[0];
            b.name = a[1];
            b.author = a[2];
            b.press = a[3];
            b.date = a[4];
            b.intro = a[5];
            b.topical = a[6];
            b.readable = a[7];
            b.stars = Integer.parseInt(a[8]);
            b.borrowCount = Integer.parseInt(a[9]);
            books.put(b.isbn, b);
        }
        String[][] ss = {
                // 编号, 区域, 地址, 纬度, 经度, 各书格里的图书序号（1 起）
                {"SH00000001", "徐家汇书架", "上海市徐汇区漕溪北路1号小区东门", "31.1950", "121.4370", "1,2,3|4,5|6,7,8"},
                {"SH00000002", "宜山路书架", "上海市徐汇区宜山路2号小区南门", "31.1880", "121.4400", "1,9|10,11|2,12"},
                {"SH00000003", "华山路书架", "上海市徐汇区华山路3号小区北门", "31.2010", "121.4290", "3,5,7|9,12|4,6"},
                // 全部 12 本，书库可翻到第二页；离其他书架 10 公里以上
                {"SH00000004", "陆家嘴书架", "上海市浦东新区世纪大道4号小区西门", "31.2300", "121.5500", "1,2,3,4|5,6,7,8|9,10,11,12"}};
        for (String[] a : ss) {
            Shelf s = new Shelf();
            s.code = a[0];
            s.area = a[1];
            s.address = a[2];
            s.lat = a[3];
            s.lon = a[4];
            String[] cells = a[5].split("\\|");
            for (int i = 0; i < cells.length; i++) {
                Grid g = new Grid();
                g.code = s.code + "-0" + (i + 1);
                g.name = (i + 1) + "号柜门";
                g.shelf = s;
                for (String n : cells[i].split(",")) {
                    String isbn = bs[Integer.parseInt(n) - 1][0];
                    g.isbns.add(isbn);
                    s.shelvedAt.put(isbn, (long) s.shelvedAt.size());  // 按书格顺序上架
                }
                s.grids.add(g);
                grids.put(g.code, g);
            }
            shelves.put(s.code, s);
        }
    }
}
