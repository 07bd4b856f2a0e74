// Stand-in for the outside weather services the app calls: OpenWeatherMap-style JSON (data/2.5, v3/uvi),
// AccuWeather-style JSON (locations, currentconditions, forecasts, airquality), the accuwxturbo
// weather-data.asp XML, and the backend's timezoneId, versionCheck, city search and geolocation services.
// Listens on loopback only and answers from the cities in cities.tsv, forecasts laid out from now.
package com.studio.tool.weatherserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.Normalizer;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.TextStyle;
import java.time.zone.ZoneOffsetTransition;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static java.lang.Math.*;

/**
 * Serves made-up weather in the shape of the outside weather services and the app's backend.
 * handle routes each request by path. The city is found by key, by name, or as the nearest of
 * those loaded from cities.tsv. A W built for each moment turns the city's climate figures and its
 * repeating day pattern into values, which o, list and json write out. Unlike the real services,
 * only the loaded cities exist, and the same city and moment always give the same values, since
 * they come from formulas and string hashes rather than observations.
 */
public class WeatherServer {

  private static final double RADIUS_KM = 200;
  private static final String[] DIRS = {"N", "NNE", "NE", "ENE", "E", "ESE", "SE", "SSE", "S", "SSW", "SW", "WSW", "W", "WNW", "NW", "NNW"};
  private static final String[] PHASES = {"New Moon", "Waxing Crescent", "First Quarter", "Waxing Gibbous", "Full Moon", "Waning Gibbous", "Last Quarter", "Waning Crescent"};
  private static final Pattern UVI = Pattern.compile("/v3/uvi/([^/]+)/current\\.json"),
      AQI = Pattern.compile("/airquality/v1/observations/([^/]+)\\.json"),
      LOCATION = Pattern.compile("/locations/v1/([^/]+)\\.json"),
      CURRENT = Pattern.compile("/currentconditions/v1/([^/]+)\\.json"),
      HOURLY = Pattern.compile("/forecasts/v1/hourly/(\\d+)hour/([^/]+)\\.json"),
      DAILY = Pattern.compile("/forecasts/v1/daily/(\\d+)day/([^/]+)\\.json");
  private static final DateTimeFormatter ISO = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssxxx"),
      OWM_TXT = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"),
      XML_DATE = DateTimeFormatter.ofPattern("MM/dd/yyyy", Locale.US),
      XML_TIME = DateTimeFormatter.ofPattern("MM/dd/yyyy hh:mm a", Locale.US),
      XML_HOUR = DateTimeFormatter.ofPattern("hh a", Locale.US),
      XML_CLOCK = DateTimeFormatter.ofPattern("hh:mm a", Locale.US);

  /** Weather condition: its OpenWeatherMap and AccuWeather codes and how it shapes the day. */
  static final class Cond {
    final char code;
    final int owmId, dayIcon, nightIcon, pop, clouds, humidity, pressure;
    final String owmIcon, owmDesc, dayPhrase, nightPhrase;
    final double range, rain, uv, wind;

    Cond(String spec) {
      String[] f = spec.split("\\|");
      code = f[0].charAt(0); owmId = Integer.parseInt(f[1]); owmIcon = f[2]; owmDesc = f[3];
      dayIcon = Integer.parseInt(f[4]); dayPhrase = f[5]; nightIcon = Integer.parseInt(f[6]); nightPhrase = f[7];
      pop = Integer.parseInt(f[8]); clouds = Integer.parseInt(f[9]); humidity = Integer.parseInt(f[10]);
      pressure = Integer.parseInt(f[11]); range = Double.parseDouble(f[12]); rain = Double.parseDouble(f[13]);
      uv = Double.parseDouble(f[14]); wind = Double.parseDouble(f[15]);
    }

    String owmMain() {
      return owmId == 800 ? "Clear" : owmId > 800 ? "Clouds" : owmId >= 700 ? "Fog" : owmId >= 600 ? "Snow" : owmId >= 500 ? "Rain" : "Thunderstorm";
    }
  }

  // code|owm id|owm icon|owm text|accu day icon|day text|accu night icon|night text|pop %|clouds %|
  // humidity +%|pressure +hPa|daily range factor|rain mm|uv factor|wind factor
  private static final Cond[] CONDS = {
      new Cond("S|800|01|clear sky|1|Sunny|33|Clear|0|5|-8|7|1.0|0|1.0|0.9"),
      new Cond("P|801|02|few clouds|3|Partly sunny|35|Partly cloudy|10|35|-3|4|0.85|0|0.85|1.0"),
      new Cond("M|803|04|broken clouds|6|Mostly cloudy|38|Mostly cloudy|20|70|3|1|0.7|0|0.6|1.0"),
      new Cond("C|804|04|overcast clouds|7|Cloudy|7|Cloudy|25|95|8|-2|0.55|0|0.35|1.0"),
      new Cond("F|741|50|fog|11|Fog|11|Fog|10|100|18|2|0.4|0|0.4|0.5"),
      new Cond("H|500|10|light rain|12|Showers|12|Showers|60|80|12|-5|0.6|2.5|0.45|1.2"),
      new Cond("R|501|10|moderate rain|18|Rain|18|Rain|85|100|18|-9|0.45|8|0.3|1.3"),
      new Cond("T|211|11|thunderstorm|15|Thunderstorms|15|Thunderstorms|75|90|15|-12|0.7|12|0.35|1.6"),
      new Cond("L|600|13|light snow|19|Flurries|19|Flurries|55|85|10|-4|0.5|1|0.45|1.1"),
      new Cond("N|601|13|snow|22|Snow|22|Snow|80|100|14|-8|0.4|5|0.35|1.2"),
      new Cond("X|611|13|sleet|25|Sleet|25|Sleet|75|100|15|-7|0.45|4|0.3|1.2")};

  static Cond cond(char code) {
    for (Cond k : CONDS) if (k.code == code) return k;
    throw new IllegalArgumentException("unknown condition " + code);
  }

  static final class City {
    final String key, name, admin, country;
    final double lat, lon, mean, swing, range, humidity, wind, aqi;
    final ZoneId zone;
    final String pattern;

    City(String[] f) {
      key = f[1]; name = f[2]; admin = f[3]; country = f[4];
      lat = Double.parseDouble(f[5]); lon = Double.parseDouble(f[6]); zone = ZoneId.of(f[7]);
      mean = Double.parseDouble(f[8]); swing = Double.parseDouble(f[9]); range = Double.parseDouble(f[10]);
      humidity = Double.parseDouble(f[11]); wind = Double.parseDouble(f[12]); aqi = Double.parseDouble(f[13]);
      pattern = f[14];
    }

    String countryName() {
      return new Locale("", country).getDisplayCountry(Locale.ENGLISH);
    }

    int offset(long t) {
      return zone.getRules().getOffset(Instant.ofEpochSecond(t)).getTotalSeconds();
    }

    ZonedDateTime at(long t) {
      return Instant.ofEpochSecond(t).atZone(zone);
    }

    long startOf(LocalDate d) {
      return d.atStartOfDay(zone).toEpochSecond();
    }

    int hash(long day, int salt, int mod) {
      return Math.floorMod((key + ":" + day + ":" + salt).hashCode(), mod);
    }

    /** Mean temperature of a local day: annual mean, seasonal swing and a small daily jitter. */
    double mean(LocalDate d) {
      double peak = lat >= 0 ? 200 : 17;
      return mean + swing * cos(2 * PI * (d.getDayOfYear() - peak) / 365.25) + (hash(d.toEpochDay(), 1, 31) - 15) / 10.0;
    }

    /** Condition of a local day from the pattern; rain turns to snow on freezing days. */
    Cond cond(LocalDate d) {
      Cond k = WeatherServer.cond(pattern.charAt((int) Math.floorMod(d.toEpochDay(), (long) pattern.length())));
      int wet = "HRT".indexOf(k.code);
      return wet >= 0 && mean(d) + range / 2 < 2 ? WeatherServer.cond("LNN".charAt(wet)) : k;
    }

    long[] sun(LocalDate d) {
      return WeatherServer.sun(lat, lon, d);
    }
  }

  /** The weather of a city at one moment. */
  static final class W {
    final Cond k;
    final boolean day;
    final double temp, feels, humidity, wind, deg, pressure, uv, dew;

    W(City c, long t) {
      ZonedDateTime z = c.at(t);
      LocalDate d = z.toLocalDate();
      long e = d.toEpochDay();
      double h = z.getHour() + z.getMinute() / 60.0;
      k = c.cond(d);
      long[] sun = c.sun(d);
      day = t >= sun[0] && t < sun[1];
      temp = c.mean(d) + c.range / 2 * k.range * cos(2 * PI * (h - 15) / 24);
      humidity = max(8, min(100, c.humidity + k.humidity - 12 * cos(2 * PI * (h - 15) / 24)));
      wind = c.wind * k.wind * (1 + 0.25 * cos(2 * PI * (h - 14) / 24)) * (0.8 + c.hash(e, 2, 41) / 100.0);
      deg = (c.hash(e, 3, 360) + 25 * sin(2 * PI * h / 24) + 360) % 360;
      pressure = 1013 + k.pressure + c.hash(e, 4, 7) - 3 + 1.5 * cos(4 * PI * (h - 10) / 24);
      uv = 11 * pow(max(0, cosZenith(c.lat, c.lon, t)), 2.42) * k.uv;
      double vapour = humidity / 100 * 6.105 * exp(17.27 * temp / (237.7 + temp));
      feels = temp + 0.33 * vapour - 0.7 * wind / 3.6 - 4;
      double g = log(humidity / 100) + 17.27 * temp / (237.7 + temp);
      dew = 237.7 * g / (17.27 - g);
    }

    double gust() {
      return wind * 1.6;
    }

    int icon() {
      return day ? k.dayIcon : k.nightIcon;
    }

    String phrase() {
      return day ? k.dayPhrase : k.nightPhrase;
    }

    String owmIcon() {
      return k.owmIcon + (day ? "d" : "n");
    }
  }

  /** Hourly samples over [from, to): {min temp, max temp, min feels, max feels, max wind, max uv, mean humidity}. */
  static double[] stats(City c, long from, long to) {
    double[] s = {1e9, -1e9, 1e9, -1e9, 0, 0, 0};
    int n = 0;
    for (long t = from; t < to; t += 3600, n++) {
      W w = new W(c, t);
      s[0] = min(s[0], w.temp); s[1] = max(s[1], w.temp); s[2] = min(s[2], w.feels); s[3] = max(s[3], w.feels);
      s[4] = max(s[4], w.wind); s[5] = max(s[5], w.uv); s[6] += w.humidity;
    }
    s[6] /= n;
    return s;
  }

  /** {equation of time in minutes, solar declination in radians} at the fractional year g (radians). */
  static double[] solar(double g) {
    double eot = 229.18 * (0.000075 + 0.001868 * cos(g) - 0.032077 * sin(g) - 0.014615 * cos(2 * g) - 0.040849 * sin(2 * g));
    double decl = 0.006918 - 0.399912 * cos(g) + 0.070257 * sin(g) - 0.006758 * cos(2 * g) + 0.000907 * sin(2 * g)
        - 0.002697 * cos(3 * g) + 0.00148 * sin(3 * g);
    return new double[] {eot, decl};
  }

  static double cosZenith(double lat, double lon, long t) {
    ZonedDateTime u = Instant.ofEpochSecond(t).atZone(ZoneOffset.UTC);
    double hour = u.getHour() + u.getMinute() / 60.0;
    double[] s = solar(2 * PI / 365 * (u.getDayOfYear() - 1 + (hour - 12) / 24));
    double ha = toRadians((hour * 60 + s[0] + 4 * lon) / 4 - 180), la = toRadians(lat);
    return sin(la) * sin(s[1]) + cos(la) * cos(s[1]) * cos(ha);
  }

  /** Sunrise and sunset (epoch seconds) of date d; polar night gives both at noon, polar day noon -/+ 12 h. */
  static long[] sun(double lat, double lon, LocalDate d) {
    double[] s = solar(2 * PI / 365 * (d.getDayOfYear() - 1));
    double la = toRadians(lat);
    double cosH = cos(toRadians(90.833)) / (cos(la) * cos(s[1])) - tan(la) * tan(s[1]);
    double ha = toDegrees(acos(max(-1, min(1, cosH)))), noon = 720 - 4 * lon - s[0];
    long base = d.toEpochDay() * 86400;
    return new long[] {base + round((noon - 4 * ha) * 60), base + round((noon + 4 * ha) * 60)};
  }

  /** Days since the last new moon. */
  static double moonAge(long t) {
    double synodic = 29.530588853, age = (t / 86400.0 + 2440587.5 - 2451550.1) % synodic;
    return age < 0 ? age + synodic : age;
  }

  static double km(double lat1, double lon1, double lat2, double lon2) {
    double a = pow(sin(toRadians(lat2 - lat1) / 2), 2)
        + cos(toRadians(lat1)) * cos(toRadians(lat2)) * pow(sin(toRadians(lon2 - lon1) / 2), 2);
    return 6371 * 2 * asin(sqrt(a));
  }

  static String fold(String s) {
    return Normalizer.normalize(s, Normalizer.Form.NFD).replaceAll("\\p{M}", "").toLowerCase(Locale.ROOT).trim();
  }

  static double r1(double v) {
    return round(v * 10) / 10.0;
  }

  static String dir(double deg) {
    return DIRS[(int) round(deg / 22.5) % 16];
  }

  static String uvText(double uv) {
    return uv < 3 ? "Low" : uv < 6 ? "Moderate" : uv < 8 ? "High" : uv < 11 ? "Very High" : "Extreme";
  }

  static double temp(double c, String units) {
    return "imperial".equals(units) ? c * 9 / 5 + 32 : "metric".equals(units) ? c : c + 273.15;
  }

  static double speed(double kmh, String units) {
    return "imperial".equals(units) ? kmh / 1.609344 : kmh / 3.6;
  }

  // ---------------------------------------------------------------- server

  private final HttpServer http;
  private final List<City> cities = new ArrayList<>();
  private final List<String[]> rows = new ArrayList<>();

  private WeatherServer(int port) throws IOException {
    InputStream in = WeatherServer.class.getResourceAsStream("cities.tsv");
    if (in == null) {
      in = new FileInputStream(System.getProperty("weather.server.data", "stubs/com/studio/tool/weatherserver/cities.tsv"));
    }
    try (BufferedReader r = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
      for (String line; (line = r.readLine()) != null; ) {
        if (line.trim().isEmpty() || line.startsWith("#")) continue;
        String[] f = line.split("\t");
        if (f[0].equals("city")) cities.add(new City(f)); else rows.add(f);
      }
    }
    // Binds to the loopback address only, so unlike the public services it answers only callers on
    // the same machine.
    http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
    http.createContext("/", ex -> {
      try {
        handle(ex);
      } catch (RuntimeException e) {
        send(ex, 400, "text/plain", "Bad request: " + e);
      } finally {
        ex.close();
      }
    });
    http.start();
  }

  /** Starts a server on 127.0.0.1 at the given port (0 = a free one). */
  public static WeatherServer start(int port) throws IOException {
    return new WeatherServer(port);
  }

  public int getPort() {
    return http.getAddress().getPort();
  }

  public void stop() {
    http.stop(0);
  }

  public static void main(String[] args) throws IOException {
    WeatherServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
    String host = server.http.getAddress().getAddress().getHostAddress() + ":" + server.getPort();
    System.out.println("Weather server at http://" + host + "/ (app: -Dweather.server=" + host + ")");
  }

  private void handle(HttpExchange ex) throws IOException {
    String p = ex.getRequestURI().getPath();
    // Every query parameter is parsed, but appid, apikey and lang are never read. A request with
    // no key or a wrong key still succeeds, whereas the real OpenWeatherMap and AccuWeather APIs
    // reject it, and the language asked for has no effect.
    Map<String, String> q = new HashMap<>();
    String raw = ex.getRequestURI().getRawQuery();
    if (raw != null) {
      for (String kv : raw.split("&")) {
        int i = kv.indexOf('=');
        q.put(decode(i < 0 ? kv : kv.substring(0, i)), i < 0 ? "" : decode(kv.substring(i + 1)));
      }
    }
    long now = System.currentTimeMillis() / 1000;
    Matcher m;
    switch (p) {
      case "/data/2.5/weather": owmCurrent(ex, q, now); return;
      case "/data/2.5/forecast": owmHourly(ex, q, now); return;
      case "/data/2.5/forecast/daily": owmDaily(ex, q, now); return;
      case "/data/2.5/find": owmFind(ex, q, now); return;
      case "/locations/v1/cities/geoposition/search.json": accuGeoposition(ex, q, now); return;
      case "/weather-data.asp":
      case "/widget/accuwxturbo/weather-data.asp": xml(ex, q, now); return;
      case "/open/weather/timezoneId": timeZone(ex, q); return;
      case "/open/versionCheck": version(ex, q); return;
      case "/app/city/search": citySearch(ex, q); return;
      case "/open/geolocation/wifi": wifi(ex, q); return;
      case "/open/geolocation/cell": cell(ex, q); return;
      default:
    }
    if ((m = UVI.matcher(p)).matches()) uvi(ex, m.group(1), now);
    else if ((m = AQI.matcher(p)).matches()) aqi(ex, p, m.group(1), now);
    else if ((m = LOCATION.matcher(p)).matches()) accuLocation(ex, p, m.group(1), now);
    else if ((m = CURRENT.matcher(p)).matches()) accuCurrent(ex, p, m.group(1), q, now);
    else if ((m = HOURLY.matcher(p)).matches()) accuHourly(ex, p, Integer.parseInt(m.group(1)), m.group(2), q, now);
    else if ((m = DAILY.matcher(p)).matches()) accuDaily(ex, p, Integer.parseInt(m.group(1)), m.group(2), q, now);
    else send(ex, 404, "text/plain", "Not found: " + p);
  }

  private static String decode(String s) {
    try {
      return URLDecoder.decode(s, "UTF-8");
    } catch (java.io.UnsupportedEncodingException e) {
      throw new IllegalStateException(e);
    }
  }

  private City byKey(String key) {
    for (City c : cities) if (c.key.equals(key)) return c;
    return null;
  }

  /** Nearest city within RADIUS_KM, or null. */
  private City nearest(double lat, double lon) {
    City best = null;
    double bestKm = RADIUS_KM;
    for (City c : cities) {
      double d = km(lat, lon, c.lat, c.lon);
      if (d <= bestKm) { best = c; bestKm = d; }
    }
    return best;
  }

  private City nearest(String latLon) {
    String[] f = latLon.split(",");
    return nearest(Double.parseDouble(f[0].trim()), Double.parseDouble(f[1].trim()));
  }

  /** Cities whose name matches "name[,country or region]": exactly, or (like) by prefix first, then containing. */
  private List<City> search(String query, boolean like) {
    String[] f = query.split(",", 2);
    String name = fold(f[0]), region = f.length > 1 ? fold(f[1]) : "";
    List<City> prefix = new ArrayList<>(), contains = new ArrayList<>();
    if (name.isEmpty()) return prefix;
    for (City c : cities) {
      String n = fold(c.name);
      if (!region.isEmpty() && !region.equals(fold(c.country)) && !region.equals(fold(c.admin))
          && !region.equals(fold(c.countryName()))) continue;
      if (like ? n.startsWith(name) : n.equals(name)) prefix.add(c);
      else if (like && n.contains(name)) contains.add(c);
    }
    prefix.addAll(contains);
    return prefix;
  }

  // ---------------------------------------------------------------- OpenWeatherMap style

  /** The city of an OWM request: lat/lon (nearest city) or q (exact name). */
  private City owmCity(Map<String, String> q) {
    if (q.containsKey("lat") && q.containsKey("lon")) {
      return nearest(Double.parseDouble(q.get("lat")), Double.parseDouble(q.get("lon")));
    }
    List<City> found = search(q.getOrDefault("q", ""), false);
    return found.isEmpty() ? null : found.get(0);
  }

  private void owmNotFound(HttpExchange ex) throws IOException {
    json(ex, 404, o("cod", "404", "message", "city not found"));
  }

  private static List<Object> owmWeather(W w) {
    return list(o("id", w.k.owmId, "main", w.k.owmMain(), "description", w.k.owmDesc, "icon", w.owmIcon()));
  }

  private static Map<String, Object> owmCurrent(City c, long now, String units) {
    W w = new W(c, now);
    LocalDate d = c.at(now).toLocalDate();
    long[] sun = c.sun(d);
    double[] s = stats(c, c.startOf(d), c.startOf(d.plusDays(1)));
    double age = moonAge(now);
    long moonrise = sun[0] + round(age / 29.530588853 * 86400);
    return o("coord", o("lon", c.lon, "lat", c.lat), "weather", owmWeather(w), "base", "stations",
        "main", o("temp", r1(temp(w.temp, units)), "feels_like", r1(temp(w.feels, units)), "temp_min", r1(temp(s[0], units)),
            "temp_max", r1(temp(s[1], units)), "pressure", round(w.pressure), "humidity", round(w.humidity)),
        "visibility", w.k.code == 'F' ? 500 : w.k.rain > 0 ? 6000 : 10000,
        "wind", o("speed", r1(speed(w.wind, units)), "deg", round(w.deg), "gust", r1(speed(w.gust(), units))),
        "clouds", o("all", w.k.clouds), "dt", now, "sys", o("country", c.country, "sunrise", sun[0], "sunset", sun[1]),
        "timezone", c.offset(now), "id", Long.parseLong(c.key), "name", c.name, "state", c.admin,
        "pop", w.k.pop / 100.0, "uvi", r1(w.uv), "moonrise", moonrise, "moonset", moonrise + 44700,
        "moon_phase", PHASES[(int) floor(age / 29.530588853 * 8 + 0.5) % 8], "cod", 200);
  }

  private static Map<String, Object> owmCityBlock(City c, long now) {
    long[] sun = c.sun(c.at(now).toLocalDate());
    return o("id", Long.parseLong(c.key), "name", c.name, "coord", o("lat", c.lat, "lon", c.lon), "country", c.country,
        "timezone", c.offset(now), "sunrise", sun[0], "sunset", sun[1]);
  }

  private void owmCurrent(HttpExchange ex, Map<String, String> q, long now) throws IOException {
    City c = owmCity(q);
    if (c == null) owmNotFound(ex); else json(ex, 200, owmCurrent(c, now, q.get("units")));
  }

  /** 3-hour steps from the next UTC 3-hour mark, cnt entries (default 40). */
  private void owmHourly(HttpExchange ex, Map<String, String> q, long now) throws IOException {
    City c = owmCity(q);
    if (c == null) { owmNotFound(ex); return; }
    String u = q.get("units");
    int cnt = min(40, Integer.parseInt(q.getOrDefault("cnt", "40")));
    List<Object> list = new ArrayList<>();
    for (long t = (now / 10800 + 1) * 10800; list.size() < cnt; t += 10800) {
      W w = new W(c, t);
      list.add(o("dt", t, "main", o("temp", r1(temp(w.temp, u)), "feels_like", r1(temp(w.feels, u)), "temp_min", r1(temp(w.temp, u)),
              "temp_max", r1(temp(w.temp, u)), "pressure", round(w.pressure), "humidity", round(w.humidity)),
          "weather", owmWeather(w), "clouds", o("all", w.k.clouds),
          "wind", o("speed", r1(speed(w.wind, u)), "deg", round(w.deg), "gust", r1(speed(w.gust(), u))),
          "visibility", w.k.code == 'F' ? 500 : 10000, "pop", w.k.pop / 100.0, "uvi", r1(w.uv),
          "sys", o("pod", w.day ? "d" : "n"), "dt_txt", OWM_TXT.format(Instant.ofEpochSecond(t).atZone(ZoneOffset.UTC))));
    }
    json(ex, 200, o("cod", "200", "message", 0, "cnt", cnt, "list", list, "city", owmCityBlock(c, now)));
  }

  /** One entry per local day from today, cnt days (default 7, at most 16). */
  private void owmDaily(HttpExchange ex, Map<String, String> q, long now) throws IOException {
    City c = owmCity(q);
    if (c == null) { owmNotFound(ex); return; }
    String u = q.get("units");
    int cnt = min(16, Integer.parseInt(q.getOrDefault("cnt", "7")));
    List<Object> list = new ArrayList<>();
    LocalDate today = c.at(now).toLocalDate();
    for (int i = 0; i < cnt; i++) {
      LocalDate d = today.plusDays(i);
      long start = c.startOf(d);
      long[] sun = c.sun(d);
      double[] s = stats(c, start, c.startOf(d.plusDays(1)));
      W noon = new W(c, start + 12 * 3600), morn = new W(c, start + 6 * 3600), eve = new W(c, start + 18 * 3600),
          night = new W(c, start + 22 * 3600);
      Map<String, Object> day = o("dt", start + 12 * 3600, "sunrise", sun[0], "sunset", sun[1],
          "temp", o("day", r1(temp(noon.temp, u)), "min", r1(temp(s[0], u)), "max", r1(temp(s[1], u)),
              "night", r1(temp(night.temp, u)), "eve", r1(temp(eve.temp, u)), "morn", r1(temp(morn.temp, u))),
          "feels_like", o("day", r1(temp(noon.feels, u)), "night", r1(temp(night.feels, u)), "eve", r1(temp(eve.feels, u)),
              "morn", r1(temp(morn.feels, u))),
          "pressure", round(noon.pressure), "humidity", round(s[6]),
          "weather", list(o("id", noon.k.owmId, "main", noon.k.owmMain(), "description", noon.k.owmDesc, "icon", noon.k.owmIcon + "d")),
          "speed", r1(speed(noon.wind, u)), "deg", round(noon.deg), "gust", r1(speed(s[4] * 1.6, u)),
          "clouds", noon.k.clouds, "pop", noon.k.pop / 100.0, "uvi", r1(s[5]));
      if (noon.k.rain > 0) day.put(noon.k.owmId >= 600 && noon.k.owmId < 700 ? "snow" : "rain", noon.k.rain);
      list.add(day);
    }
    json(ex, 200, o("city", owmCityBlock(c, now), "cod", "200", "message", 0, "cnt", cnt, "list", list));
  }

  private void owmFind(HttpExchange ex, Map<String, String> q, long now) throws IOException {
    String query = q.getOrDefault("q", "");
    if (query.trim().isEmpty()) { json(ex, 400, o("cod", "400", "message", "Nothing to geocode")); return; }
    boolean like = !"accurate".equals(q.get("type"));
    List<Object> list = new ArrayList<>();
    for (City c : search(query, like)) {
      Map<String, Object> m = owmCurrent(c, now, q.get("units"));
      m.remove("cod");
      m.put("key", c.key);
      list.add(m);
    }
    json(ex, 200, o("message", like ? "like" : "accurate", "cod", "200", "count", list.size(), "list", list));
  }

  /** UV index at the given whole-degree position, with the clouds of the nearest city. */
  private void uvi(HttpExchange ex, String location, long now) throws IOException {
    City c = nearest(location);
    if (c == null) { json(ex, 404, o("cod", "404", "message", "not found")); return; }
    String[] f = location.split(",");
    double lat = Double.parseDouble(f[0]), lon = Double.parseDouble(f[1]);
    double uv = 11 * pow(max(0, cosZenith(lat, lon, now)), 2.42) * new W(c, now).k.uv;
    json(ex, 200, o("time", Instant.ofEpochSecond(now).toString(), "location", o("latitude", lat, "longitude", lon), "data", r1(uv)));
  }

  // ---------------------------------------------------------------- AccuWeather style

  private void accuError(HttpExchange ex, String path, String message) throws IOException {
    json(ex, 400, o("Code", "400", "Message", message, "Reference", path));
  }

  private static Map<String, Object> unit(double v, String unit, int type) {
    return o("Value", r1(v), "Unit", unit, "UnitType", type);
  }

  private static Map<String, Object> temps(double c) {
    return o("Metric", unit(c, "C", 17), "Imperial", unit(c * 9 / 5 + 32, "F", 18));
  }

  private static Map<String, Object> temp(double c, boolean metric) {
    return metric ? unit(c, "C", 17) : unit(c * 9 / 5 + 32, "F", 18);
  }

  private static Map<String, Object> wind(double kmh, double deg) {
    return o("Direction", o("Degrees", round(deg) % 360, "Localized", dir(deg), "English", dir(deg)),
        "Speed", o("Metric", unit(kmh, "km/h", 7), "Imperial", unit(kmh / 1.609344, "mi/h", 9)));
  }

  private static String iso(City c, long t) {
    return ISO.format(c.at(t));
  }

  private static Map<String, Object> location(City c, long now) {
    Instant i = Instant.ofEpochSecond(now);
    boolean dst = c.zone.getRules().isDaylightSavings(i);
    ZoneOffsetTransition next = c.zone.getRules().nextTransition(i);
    // LocalizedName always repeats the English name, and no language parameter is read, whereas
    // the real AccuWeather API localizes these names.
    return o("Version", 1, "Key", c.key, "Type", "City", "Rank", 10, "LocalizedName", c.name, "EnglishName", c.name,
        "Country", o("ID", c.country, "LocalizedName", c.countryName(), "EnglishName", c.countryName()),
        "AdministrativeArea", o("LocalizedName", c.admin, "EnglishName", c.admin, "CountryID", c.country),
        "TimeZone", o("Code", TimeZone.getTimeZone(c.zone).getDisplayName(dst, TimeZone.SHORT, Locale.US), "Name", c.zone.getId(),
            "GmtOffset", c.offset(now) / 3600.0, "IsDaylightSaving", dst,
            "NextOffsetChange", next == null ? null : ISO.format(next.getInstant().atZone(ZoneOffset.UTC))),
        "GeoPosition", o("Latitude", c.lat, "Longitude", c.lon));
  }

  private void accuGeoposition(HttpExchange ex, Map<String, String> q, long now) throws IOException {
    City c = nearest(q.getOrDefault("q", ""));
    if (c == null) accuError(ex, "/locations/v1/cities/geoposition/search.json", "No city near " + q.get("q"));
    else json(ex, 200, location(c, now));
  }

  private void accuLocation(HttpExchange ex, String path, String key, long now) throws IOException {
    City c = byKey(key);
    if (c == null) accuError(ex, path, "Invalid location key: " + key); else json(ex, 200, location(c, now));
  }

  private void accuCurrent(HttpExchange ex, String path, String key, Map<String, String> q, long now) throws IOException {
    City c = byKey(key);
    if (c == null) { accuError(ex, path, "Invalid location key: " + key); return; }
    W w = new W(c, now);
    Map<String, Object> m = o("LocalObservationDateTime", iso(c, now), "EpochTime", now, "WeatherText", w.phrase(),
        "WeatherIcon", w.icon(), "HasPrecipitation", w.k.rain > 0, "PrecipitationType", w.k.rain <= 0 ? null : w.k.owmId >= 600 ? "Snow" : "Rain",
        "IsDayTime", w.day, "Temperature", temps(w.temp));
    if ("true".equals(q.get("details"))) {
      m.putAll(o("RealFeelTemperature", temps(w.feels), "RelativeHumidity", round(w.humidity), "DewPoint", temps(w.dew),
          "Wind", wind(w.wind, w.deg), "WindGust", o("Speed", wind(w.gust(), w.deg).get("Speed")),
          "UVIndex", round(w.uv), "UVIndexText", uvText(w.uv),
          "Visibility", o("Metric", unit(w.k.code == 'F' ? 0.5 : 16.1, "km", 6)), "CloudCover", w.k.clouds,
          "Pressure", o("Metric", unit(w.pressure, "mb", 14), "Imperial", unit(w.pressure * 0.02953, "inHg", 12))));
    }
    json(ex, 200, list(m));
  }

  /** num hours from the next full hour. */
  private void accuHourly(HttpExchange ex, String path, int num, String key, Map<String, String> q, long now) throws IOException {
    City c = byKey(key);
    if (c == null) { accuError(ex, path, "Invalid location key: " + key); return; }
    boolean metric = "true".equals(q.get("metric")), details = "true".equals(q.get("details"));
    List<Object> list = new ArrayList<>();
    for (long t = (now / 3600 + 1) * 3600; list.size() < min(num, 240); t += 3600) {
      W w = new W(c, t);
      Map<String, Object> m = o("DateTime", iso(c, t), "EpochDateTime", t, "WeatherIcon", w.icon(), "IconPhrase", w.phrase(),
          "HasPrecipitation", w.k.rain > 0, "IsDaylight", w.day, "Temperature", temp(w.temp, metric),
          "RealFeelTemperature", temp(w.feels, metric), "PrecipitationProbability", w.k.pop);
      if (details) {
        m.putAll(o("Wind", wind(w.wind, w.deg), "RelativeHumidity", round(w.humidity), "UVIndex", round(w.uv),
            "UVIndexText", uvText(w.uv), "CloudCover", w.k.clouds));
      }
      list.add(m);
    }
    json(ex, 200, list);
  }

  private static Map<String, Object> accuHalf(W w, double[] s, boolean day) {
    String phrase = day ? w.k.dayPhrase : w.k.nightPhrase;
    return o("Icon", day ? w.k.dayIcon : w.k.nightIcon, "IconPhrase", phrase, "HasPrecipitation", w.k.rain > 0,
        "ShortPhrase", phrase, "LongPhrase", phrase + (w.k.pop > 0 ? " with a " + w.k.pop + "% chance of precipitation" : ""),
        "PrecipitationProbability", w.k.pop, "Wind", wind(w.wind, w.deg), "WindGust", wind(s[4] * 1.6, w.deg),
        "CloudCover", w.k.clouds);
  }

  /** num days from today; Headline points at the first wet day, if any. */
  private void accuDaily(HttpExchange ex, String path, int num, String key, Map<String, String> q, long now) throws IOException {
    City c = byKey(key);
    if (c == null) { accuError(ex, path, "Invalid location key: " + key); return; }
    boolean metric = "true".equals(q.get("metric"));
    LocalDate today = c.at(now).toLocalDate();
    List<Object> list = new ArrayList<>();
    LocalDate wet = null;
    for (int i = 0; i < min(num, 45); i++) {
      LocalDate d = today.plusDays(i);
      long start = c.startOf(d), date = start + 7 * 3600;
      long[] sun = c.sun(d);
      double[] s = stats(c, start, c.startOf(d.plusDays(1))), sd = stats(c, start + 7 * 3600, start + 19 * 3600),
          sn = stats(c, start + 19 * 3600, start + 31 * 3600);
      W noon = new W(c, start + 13 * 3600), night = new W(c, start + 23 * 3600);
      if (wet == null && noon.k.pop >= 50) wet = d;
      double aqi = c.aqi * (noon.k.rain > 0 ? 0.7 : 1);
      list.add(o("Date", iso(c, date), "EpochDate", date,
          "Sun", o("Rise", iso(c, sun[0]), "EpochRise", sun[0], "Set", iso(c, sun[1]), "EpochSet", sun[1]),
          "Temperature", o("Minimum", temp(s[0], metric), "Maximum", temp(s[1], metric)),
          "RealFeelTemperature", o("Minimum", temp(s[2], metric), "Maximum", temp(s[3], metric)),
          "HoursOfSun", r1(max(0, (sun[1] - sun[0]) / 3600.0 * (100 - noon.k.clouds) / 100)),
          "AirAndPollen", list(o("Name", "AirQuality", "Value", round(aqi), "Category", aqiText(aqi), "Type", "Ozone"),
              o("Name", "UVIndex", "Value", round(s[5]), "Category", uvText(s[5]))),
          "Day", accuHalf(noon, sd, true), "Night", accuHalf(night, sn, false)));
    }
    LocalDate h = wet == null ? today : wet;
    long hs = c.startOf(h) + 7 * 3600;
    String text = wet == null ? "Mostly dry for the next several days"
        : c.cond(wet).dayPhrase + " " + (wet.equals(today) ? "today" : wet.getDayOfWeek().getDisplayName(TextStyle.FULL, Locale.US));
    json(ex, 200, o("Headline", o("EffectiveDate", iso(c, hs), "EffectiveEpochDate", hs, "Severity", wet == null ? 7 : 4,
        "Text", text, "Category", wet == null ? "" : c.cond(wet).owmMain().toLowerCase(Locale.ROOT),
        "EndDate", null, "EndEpochDate", null), "DailyForecasts", list));
  }

  static String aqiText(double aqi) {
    return aqi <= 50 ? "Good" : aqi <= 100 ? "Moderate" : aqi <= 150 ? "Unhealthy for Sensitive Groups"
        : aqi <= 200 ? "Unhealthy" : aqi <= 300 ? "Very Unhealthy" : "Hazardous";
  }

  /** Air quality: the city's base index, raised at rush hours, lowered by wind and rain. */
  private void aqi(HttpExchange ex, String path, String key, long now) throws IOException {
    City c = byKey(key);
    if (c == null) { accuError(ex, path, "Invalid location key: " + key); return; }
    W w = new W(c, now);
    ZonedDateTime z = c.at(now);
    double rush = 1 + 0.25 * cos(4 * PI * (z.getHour() - 8) / 24), index = c.aqi * rush * 15 / (5 + w.wind * 0.7) * (w.k.rain > 0 ? 0.7 : 1);
    json(ex, 200, o("Date", iso(c, now), "EpochDate", now, "Index", round(index), "Category", aqiText(index),
        "ParticulateMatter2_5", r1(index * 0.35), "ParticulateMatter10", r1(index * 0.6), "Ozone", r1(40 + w.uv * 6),
        "NitrogenDioxide", r1(index * 0.3), "Source", "Local model"));
  }

  // ---------------------------------------------------------------- weather-data.asp XML

  private void xml(HttpExchange ex, Map<String, String> q, long now) throws IOException {
    City c = q.containsKey("slat") && q.containsKey("slon")
        ? nearest(Double.parseDouble(q.get("slat")), Double.parseDouble(q.get("slon"))) : null;
    String location = q.get("location");
    if (c == null && location != null) {
      String key = location.replaceFirst("(?i)^cityId:", "");
      c = byKey(key);
      if (c == null && !search(location, false).isEmpty()) c = search(location, false).get(0);
    }
    if (c == null) {
      send(ex, 404, "text/xml", "<?xml version=\"1.0\" encoding=\"utf-8\"?><adc_database><failure>Location not found</failure></adc_database>");
      return;
    }
    boolean metric = !"0".equals(q.get("metric"));
    W w = new W(c, now);
    ZonedDateTime z = c.at(now);
    StringBuilder b = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<adc_database>\n<units>");
    el(b, "temp", metric ? "C" : "F"); el(b, "dist", metric ? "KM" : "MI"); el(b, "speed", metric ? "KM/H" : "MPH");
    el(b, "pres", "KPA"); el(b, "prec", "MM"); // whole kPa: the app reads an int and multiplies it by ten
    b.append("</units>\n<local>");
    el(b, "city", c.name); el(b, "adminArea", c.admin); el(b, "country", c.country); el(b, "lat", c.lat); el(b, "lon", c.lon);
    el(b, "time", z.toLocalTime().withSecond(0).withNano(0)); el(b, "timeZone", c.offset(now) / 3600.0);
    b.append("</local>\n<currentconditions daylight=\"").append(w.day).append("\">");
    el(b, "observationtime", XML_CLOCK.format(z)); b.append("<pressure state=\"Steady\">").append(round(w.pressure / 10)).append("</pressure>");
    el(b, "temperature", xt(w.temp, metric)); el(b, "realfeel", xt(w.feels, metric)); el(b, "humidity", round(w.humidity) + "%");
    el(b, "weathertext", w.phrase()); el(b, "weathericon", String.format(Locale.US, "%02d", w.icon()));
    el(b, "windgusts", xs(w.gust(), metric)); el(b, "windspeed", xs(w.wind, metric)); el(b, "winddirection", dir(w.deg));
    el(b, "visibility", w.k.code == 'F' ? 1 : 16); el(b, "precip", w.k.rain > 0 ? r1(w.k.rain / 24) : 0.0);
    el(b, "dewpoint", round(w.dew)); el(b, "cloudcover", w.k.clouds + "%"); el(b, "apparenttemp", round(xt(w.feels, metric)));
    b.append("<uvindex index=\"").append(round(w.uv)).append("\">").append(uvText(w.uv)).append("</uvindex>");
    el(b, "windchill", round(xt(w.temp < 10 ? w.feels : w.temp, metric)));
    b.append("</currentconditions>\n<forecast>\n");
    for (int i = 0; i < 10; i++) {
      LocalDate d = z.toLocalDate().plusDays(i);
      long start = c.startOf(d);
      long[] sun = c.sun(d);
      b.append("<day number=\"").append(i + 1).append("\">");
      el(b, "obsdate", XML_DATE.format(d)); el(b, "daycode", d.getDayOfWeek().getDisplayName(TextStyle.FULL, Locale.US));
      el(b, "sunrise", XML_TIME.format(c.at(sun[0]))); el(b, "sunset", XML_TIME.format(c.at(sun[1])));
      xmlHalf(b, "daytime", new W(c, start + 13 * 3600), stats(c, start + 7 * 3600, start + 19 * 3600), true, metric);
      xmlHalf(b, "nighttime", new W(c, start + 23 * 3600), stats(c, start + 19 * 3600, start + 31 * 3600), false, metric);
      b.append("</day>\n");
    }
    b.append("</forecast>\n<hourly>\n");
    for (long t = now / 3600 * 3600, i = 0; i < 24; i++, t += 3600) {
      W h = new W(c, t);
      b.append("<hour time=\"").append(XML_HOUR.format(c.at(t))).append("\">");
      el(b, "weathericon", String.format(Locale.US, "%02d", h.icon())); el(b, "temperature", xt(h.temp, metric));
      el(b, "realfeel", xt(h.feels, metric)); el(b, "txtshort", h.phrase());
      b.append("</hour>\n");
    }
    send(ex, 200, "text/xml", b.append("</hourly>\n</adc_database>\n").toString());
  }

  private static void xmlHalf(StringBuilder b, String tag, W w, double[] s, boolean day, boolean metric) {
    String phrase = day ? w.k.dayPhrase : w.k.nightPhrase;
    b.append('<').append(tag).append('>');
    el(b, "txtshort", phrase); el(b, "txtlong", phrase + (w.k.pop > 0 ? " with a " + w.k.pop + "% chance of precipitation" : ""));
    el(b, "weathericon", String.format(Locale.US, "%02d", day ? w.k.dayIcon : w.k.nightIcon));
    el(b, "hightemperature", xt(s[1], metric)); el(b, "lowtemperature", xt(s[0], metric));
    el(b, "realfeelhigh", xt(s[3], metric)); el(b, "realfeellow", xt(s[2], metric));
    el(b, "windspeed", xs(w.wind, metric)); el(b, "winddirection", dir(w.deg)); el(b, "windgust", xs(s[4] * 1.6, metric));
    el(b, "maxuv", round(s[5]));
    b.append("</").append(tag).append('>');
  }

  private static double xt(double c, boolean metric) {
    return r1(metric ? c : c * 9 / 5 + 32);
  }

  private static double xs(double kmh, boolean metric) {
    return r1(metric ? kmh : kmh / 1.609344);
  }

  private static void el(StringBuilder b, String tag, Object v) {
    b.append('<').append(tag).append('>').append(String.valueOf(v).replace("&", "&amp;").replace("<", "&lt;"))
        .append("</").append(tag).append('>');
  }

  // ---------------------------------------------------------------- backend services ({"success", "data"})

  private void wrap(HttpExchange ex, Object data) throws IOException {
    json(ex, 200, data == null ? o("success", false, "data", null) : o("success", true, "data", data));
  }

  private void timeZone(HttpExchange ex, Map<String, String> q) throws IOException {
    City c = nearest(Double.parseDouble(q.get("lat")), Double.parseDouble(q.get("lng")));
    wrap(ex, c == null ? null : o("timezoneId", c.zone.getId()));
  }

  /** Latest published version code of the app named in "app". */
  private void version(HttpExchange ex, Map<String, String> q) throws IOException {
    for (String[] f : rows) {
      if (f[0].equals("app") && f[1].equals(q.get("app"))) { wrap(ex, o("versionCode", Integer.parseInt(f[2]))); return; }
    }
    wrap(ex, null);
  }

  private void citySearch(HttpExchange ex, Map<String, String> q) throws IOException {
    List<Object> list = new ArrayList<>();
    for (City c : search(q.getOrDefault("k", ""), true)) {
      list.add(o("name", c.name, "state", c.admin, "coord", o("lat", c.lat, "lon", c.lon), "sys", o("country", c.country),
          "key", c.key));
    }
    json(ex, 200, o("count", list.size(), "list", list));
  }

  private void wifi(HttpExchange ex, Map<String, String> q) throws IOException {
    for (String[] f : rows) {
      if (f[0].equals("wifi") && f[1].equalsIgnoreCase(q.getOrDefault("bssid", ""))) {
        wrap(ex, o("lat", Double.parseDouble(f[2]), "lon", Double.parseDouble(f[3]), "accuracy", Double.parseDouble(f[4])));
        return;
      }
    }
    wrap(ex, null);
  }

  private void cell(HttpExchange ex, Map<String, String> q) throws IOException {
    String[] id = {q.get("mcc"), q.get("mnc"), q.get("lac"), q.get("cellid")};
    for (String[] f : rows) {
      if (f[0].equals("cell") && Arrays.equals(Arrays.copyOfRange(f, 1, 5), id)) {
        wrap(ex, o("lat", Double.parseDouble(f[5]), "lon", Double.parseDouble(f[6]), "accuracy", Double.parseDouble(f[7])));
        return;
      }
    }
    wrap(ex, null);
  }

  // ---------------------------------------------------------------- output

  static Map<String, Object> o(Object... kv) {
    Map<String, Object> m = new LinkedHashMap<>();
    for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
    return m;
  }

  static List<Object> list(Object... items) {
    return new ArrayList<>(Arrays.asList(items));
  }

  static void json(StringBuilder b, Object v) {
    if (v instanceof Map) {
      b.append('{');
      String sep = "";
      for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
        b.append(sep);
        json(b, e.getKey());
        b.append(':');
        json(b, e.getValue());
        sep = ",";
      }
      b.append('}');
    } else if (v instanceof List) {
      b.append('[');
      String sep = "";
      for (Object e : (List<?>) v) {
        b.append(sep);
        json(b, e);
        sep = ",";
      }
      b.append(']');
    } else if (v instanceof String) {
      b.append('"');
      for (char ch : ((String) v).toCharArray()) {
        if (ch == '"' || ch == '\\') b.append('\\').append(ch);
        else if (ch < 0x20) b.append(String.format("\\u%04x", (int) ch));
        else b.append(ch);
      }
      b.append('"');
    } else {
      b.append(v);
    }
  }

  private static void json(HttpExchange ex, int code, Object body) throws IOException {
    StringBuilder b = new StringBuilder();
    json(b, body);
    send(ex, code, "application/json", b.toString());
  }

  private static void send(HttpExchange ex, int code, String type, String body) throws IOException {
    byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
    ex.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
    ex.sendResponseHeaders(code, bytes.length);
    ex.getResponseBody().write(bytes);
  }
}
