// Server replacement: a stand-in for the app's "detecta" REST server, serving stubs/server/data.json.
package es.vellanor.educativo.stub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Serves the paths of the app's ApiRest on a free loopback port: OAuth tokens, login, the allowed
 * version, the master-data lists, the audio and image files, and the subtests the app sends, which
 * it keeps for tests and uses to answer the finished-subtest list. The data folder (data.json,
 * audios/, imagenes/) is stubs/server under the working directory, or the system property
 * stub.server.dir.
 */
public class StubServer {

    // What the app's RestSecurity sends for a token (its Basic client, client id and key)
    static final String CLIENT_BASIC = "Basic " + Base64.getEncoder().encodeToString(
            "YOUR_OAUTH_CLIENT_ID:YOUR_OAUTH_CLIENT_SECRET".getBytes(StandardCharsets.ISO_8859_1));
    static final String CLIENT_ID = "detecta", TOKEN_USER = "tokenUsuario", TOKEN_KEY = "YOUR_SPRING_SECURITY_KEY";
    // CryptoUtil's AES key and initialisation vector, which encrypt the login credentials
    static final String AES_KEY = "KEY_PLACEHOLDER_", AES_IV = "RandomInitVector";
    private static final String REST = "/detecta/rest/";

    private final Gson gson = new Gson();
    private final Path dir;
    private final JsonObject data;
    private final Map<String, JsonObject> users = new HashMap<>();
    private final Map<Long, JsonObject> audios, imagenes, aulas, alumnos, roles;
    private final JsonArray tiposPrueba = new JsonArray();
    private final String anualidadActiva;

    private final Map<String, Long> accessTokens = new ConcurrentHashMap<>();
    private final Set<String> refreshTokens = ConcurrentHashMap.newKeySet();
    private final List<JsonObject> received = new CopyOnWriteArrayList<>();
    private volatile String version = "3.1.5";
    private volatile int tokenLifetime = 3600;
    private volatile String failing;
    private volatile String empty;
    private HttpServer server;
    private ExecutorService executor;

    public StubServer() throws IOException {
        this(Paths.get(System.getProperty("stub.server.dir", "stubs/server")));
    }

    public StubServer(Path dir) throws IOException {
        this.dir = dir;
        try (Reader r = Files.newBufferedReader(dir.resolve("data.json"))) {
            data = gson.fromJson(r, JsonObject.class);
        }
        for (JsonElement u : data.getAsJsonArray("usuarios")) {
            users.put(u.getAsJsonObject().get("usuario").getAsString(), u.getAsJsonObject());
        }
        audios = byId("audios");
        imagenes = byId("imagenes");
        aulas = byId("aulas");
        alumnos = byId("alumnos");
        roles = byId("roles");
        String activa = null;
        for (JsonElement a : data.getAsJsonArray("anualidades")) {
            if (a.getAsJsonObject().get("activo").getAsBoolean()) activa = a.getAsJsonObject().get("id").getAsString();
        }
        anualidadActiva = activa;
        for (JsonElement t : data.getAsJsonArray("tiposPrueba")) tiposPrueba.add(tipoPrueba(t.getAsJsonObject()));
    }

    public static void main(String[] args) throws IOException {
        StubServer stub = new StubServer();
        stub.start();
        System.out.println("Server replacement at " + stub.url());
    }

    public void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        executor = Executors.newCachedThreadPool();
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** Base URL for the app, such as http://127.0.0.1:40123 */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** The version that version/last answers; "3.1.5" by default. */
    public void setVersion(String version) {
        this.version = version;
    }

    /** Seconds that access tokens issued from now on last; 3600 by default. */
    public void setTokenLifetime(int seconds) {
        tokenLifetime = seconds;
    }

    /** Makes every access token issued so far invalid; refresh tokens stay valid. */
    public void expireTokens() {
        accessTokens.clear();
    }

    /** Answers 500 on the REST path that ends with this (such as "centro") until it is set to null. */
    public void failPath(String suffix) {
        failing = suffix;
    }

    /** Answers an empty list on the REST path that ends with this until it is set to null. */
    public void emptyPath(String suffix) {
        empty = suffix;
    }

    /** The subtests received on prueba, in arrival order, as the app sent them. */
    public List<JsonObject> receivedSubtests() {
        return new ArrayList<>(received);
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            if (path.equals("/detecta/oauth/token")) {
                json(ex, 200, token(ex.getRequestHeaders().getFirst("Authorization"), form(body)));
            } else if (failing != null && path.startsWith(REST) && path.endsWith(failing)) {
                throw new Fail(500, "failing");
            } else if (empty != null && path.startsWith(REST) && path.endsWith(empty)) {
                json(ex, 200, new JsonArray());
            } else if (!path.startsWith(REST)) {
                throw new Fail(404, "not_found");
            } else if (!validToken(ex.getRequestHeaders().getFirst("Authorization"))) {
                ex.getResponseHeaders().add("WWW-Authenticate", "Bearer error=\"invalid_token\"");
                throw new Fail(401, "invalid_token");
            } else {
                String op = ex.getRequestMethod() + " " + path.substring(REST.length());
                if (op.equals("POST audio_download") || op.equals("POST imagen_download")) {
                    file(ex, op.startsWith("POST audio") ? "audios" : "imagenes", form(body).get("nameField"));
                } else {
                    json(ex, 200, rest(op, body));
                }
            }
        } catch (Fail f) {
            JsonObject error = new JsonObject();
            error.addProperty("error", f.getMessage());
            json(ex, f.code, error);
        } catch (RuntimeException e) {
            JsonObject error = new JsonObject();
            error.addProperty("error", String.valueOf(e));
            json(ex, 500, error);
        } finally {
            ex.close();
        }
    }

    private JsonElement rest(String op, String body) {
        switch (op) {
            case "POST login": return login(gson.fromJson(body, JsonObject.class));
            case "POST version/last": {
                JsonObject v = new JsonObject();
                v.addProperty("codigo", version);
                v.addProperty("urlDescarga", url() + "/descargas/educativo-" + version + ".apk");
                return v;
            }
            case "GET anualidad": return data.get("anualidades");
            case "GET etapa": return data.get("etapas");
            case "GET curso": return data.get("cursos");
            case "GET roles": return data.get("roles");
            case "GET audio_download_masters": return data.get("audios");
            case "GET imagen_download_masters": return data.get("imagenes");
            case "POST tipo_prueba": return tiposPrueba(form(body).get("rol"));
            case "POST centro": return centros(user(body));
            case "POST aulas": return aulas(user(body));
            case "POST alumnos": return alumnos(aulas(user(body)));
            case "POST alumno/findbyPadre": return alumno(alumnos.get(parent(body).get("alumno").getAsLong()));
            case "POST aula/findByPadre": return aulas.get(alumnos.get(parent(body).get("alumno").getAsLong()).get("aula").getAsLong());
            case "GET matricula": {
                JsonArray all = new JsonArray();
                for (JsonObject a : alumnos.values()) all.add(matricula(a));
                return all;
            }
            case "POST prueba": {
                JsonObject subtest = gson.fromJson(body, JsonObject.class);
                if (subtest == null || !subtest.has("idSubtipoPrueba") || !subtest.has("idAula")) throw new Fail(400, "bad_subtest");
                received.add(subtest);
                JsonObject ok = new JsonObject();
                ok.addProperty("resultado", "OK");
                return ok;
            }
            case "POST subprueba/realizada": return realizadas(gson.fromJson(body, JsonArray.class));
            default: throw new Fail(404, "not_found");
        }
    }

    private JsonObject token(String basic, Map<String, String> f) {
        if (!CLIENT_BASIC.equals(basic) || !CLIENT_ID.equals(f.get("client_id"))) throw new Fail(401, "invalid_client");
        String refresh = f.get("refresh_token");
        if ("password".equals(f.get("grant_type"))) {
            if (!TOKEN_USER.equals(f.get("username")) || !TOKEN_KEY.equals(f.get("password"))) throw new Fail(400, "invalid_grant");
            refresh = UUID.randomUUID().toString();
            refreshTokens.add(refresh);
        } else if (!"refresh_token".equals(f.get("grant_type")) || !refreshTokens.contains(refresh)) {
            throw new Fail(400, "invalid_grant");
        }
        int lifetime = tokenLifetime;
        String access = UUID.randomUUID().toString();
        accessTokens.put(access, System.currentTimeMillis() + lifetime * 1000L);
        JsonObject t = new JsonObject();
        t.addProperty("access_token", access);
        t.addProperty("token_type", "bearer");
        t.addProperty("refresh_token", refresh);
        t.addProperty("expires_in", lifetime);
        return t;
    }

    private boolean validToken(String header) {
        if (header == null || !header.toLowerCase().startsWith("bearer ")) return false;
        Long expiry = accessTokens.get(header.substring(7).trim());
        return expiry != null && expiry > System.currentTimeMillis();
    }

    /** Code 1 with role and days to password expiry, -1 for a wrong user or password, -4 for undecryptable credentials. */
    private JsonObject login(JsonObject request) {
        JsonObject r = new JsonObject();
        String name = decrypt(request, "username"), password = decrypt(request, "password");
        JsonObject user = users.get(name);
        if (name == null || password == null) {
            r.addProperty("code", -4);
        } else if (user == null || !user.get("password").getAsString().equals(password)) {
            r.addProperty("code", -1);
        } else {
            r.addProperty("code", 1);
            r.addProperty("rol", user.get("rol").getAsString());
            r.addProperty("dayForPassExpired", user.get("diasCaducidad").getAsInt());
            r.addProperty("username", name);
        }
        return r;
    }

    private static String decrypt(JsonObject request, String key) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5PADDING");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(AES_KEY.getBytes(StandardCharsets.UTF_8), "AES"),
                    new IvParameterSpec(AES_IV.getBytes(StandardCharsets.UTF_8)));
            return new String(cipher.doFinal(Base64.getDecoder().decode(request.get(key).getAsString())), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    /** The user named by the LoginResponse the app posts back. */
    private JsonObject user(String body) {
        JsonObject login = gson.fromJson(body, JsonObject.class);
        JsonObject user = login == null || !login.has("username") ? null : users.get(login.get("username").getAsString());
        if (user == null) throw new Fail(400, "unknown_user");
        return user;
    }

    private JsonObject parent(String body) {
        JsonObject user = user(body);
        if (!user.has("alumno")) throw new Fail(404, "no_pupil");
        return user;
    }

    /** A teacher's centres, or a parent's: the centre of the pupil's classroom. */
    private JsonArray centros(JsonObject user) {
        JsonArray ids = user.getAsJsonArray("centros");
        if (ids == null) {
            ids = new JsonArray();
            ids.add(aulas.get(alumnos.get(user.get("alumno").getAsLong()).get("aula").getAsLong()).get("idCentro"));
        }
        JsonArray out = new JsonArray();
        for (JsonElement c : data.getAsJsonArray("centros")) {
            if (ids.contains(c.getAsJsonObject().get("id"))) out.add(c);
        }
        return out;
    }

    private JsonArray aulas(JsonObject user) {
        JsonArray centros = user.getAsJsonArray("centros"), out = new JsonArray();
        for (JsonObject a : aulas.values()) {
            if (centros != null && centros.contains(a.get("idCentro"))) out.add(a);
        }
        return out;
    }

    private JsonArray alumnos(JsonArray aulas) {
        JsonArray out = new JsonArray();
        for (JsonObject a : alumnos.values()) {
            for (JsonElement aula : aulas) {
                if (aula.getAsJsonObject().get("id").equals(a.get("aula"))) out.add(alumno(a));
            }
        }
        return out;
    }

    private JsonObject alumno(JsonObject a) {
        JsonObject dto = a.deepCopy();
        dto.remove("aula");
        dto.remove("numeroMatricula");
        JsonArray matriculas = new JsonArray();
        matriculas.add(matricula(a));
        dto.add("matriculas", matriculas);
        return dto;
    }

    private JsonObject matricula(JsonObject a) {
        JsonObject m = new JsonObject();
        m.addProperty("idAlumno", a.get("id").getAsString());
        m.addProperty("idAnualidad", anualidadActiva);
        m.addProperty("idAula", a.get("aula").getAsString());
        m.add("numeroMatricula", a.get("numeroMatricula"));
        return m;
    }

    /** For each posted registration with subtests received, the ids of their subtest types. */
    private JsonArray realizadas(JsonArray matriculas) {
        JsonArray out = new JsonArray();
        for (JsonElement e : matriculas) {
            JsonObject m = e.getAsJsonObject();
            JsonObject alumno = alumnos.get(m.get("idAlumno").getAsLong());
            JsonArray ids = new JsonArray();
            for (JsonObject s : received) {
                if (alumno != null && s.get("idAula").getAsString().equals(m.get("idAula").getAsString())
                        && alumno.get("numeroAlumno").equals(s.get("numeroAlumno")) && !ids.contains(s.get("idSubtipoPrueba"))) {
                    ids.add(s.get("idSubtipoPrueba"));
                }
            }
            if (ids.size() > 0) {
                JsonObject r = new JsonObject();
                r.add("matriculaDto", m);
                r.add("listIdSubpruebaRealizada", ids);
                out.add(r);
            }
        }
        return out;
    }

    /** The test types with a subtest type that the role may take. */
    private JsonArray tiposPrueba(String rol) {
        JsonArray out = new JsonArray();
        for (JsonElement t : tiposPrueba) {
            test:
            for (JsonElement s : t.getAsJsonObject().getAsJsonArray("tipoSubpruebaDto")) {
                for (JsonElement r : s.getAsJsonObject().getAsJsonArray("roles")) {
                    if (r.getAsJsonObject().get("nombre").getAsString().equals(rol)) {
                        out.add(t);
                        break test;
                    }
                }
            }
        }
        return out;
    }

    private JsonObject tipoPrueba(JsonObject t) {
        JsonObject dto = t.deepCopy();
        JsonArray subpruebas = new JsonArray();
        for (JsonElement s : (JsonArray) dto.remove("subpruebas")) subpruebas.add(subprueba(s.getAsJsonObject()));
        dto.add("tipoSubpruebaDto", subpruebas);
        return dto;
    }

    private JsonObject subprueba(JsonObject s) {
        JsonObject dto = new JsonObject();
        for (String key : new String[]{"id", "nombre", "descripcion", "orden", "tiempoLimite"}) {
            dto.addProperty(key, s.get(key).getAsString());
        }
        dto.addProperty("categoria", s.get("nombre").getAsString());
        JsonArray rolesDto = new JsonArray(), instrucciones = new JsonArray(), preguntas = new JsonArray();
        for (JsonElement name : s.getAsJsonArray("roles")) {
            for (JsonObject r : roles.values()) if (r.get("nombre").equals(name)) rolesDto.add(r);
        }
        JsonArray opciones = s.getAsJsonArray("opciones");
        int orden = 0;
        for (JsonElement e : s.getAsJsonArray("instrucciones")) {
            JsonObject i = e.getAsJsonObject(), instruccion = new JsonObject();
            instruccion.add("id", i.get("id"));
            instruccion.add("idTipoSubprueba", s.get("id"));
            instruccion.addProperty("orden", ++orden);
            for (String key : new String[]{"posicion", "descripcion", "descripcionOk", "descripcionKo"}) {
                if (i.has(key)) instruccion.add(key, i.get(key));
            }
            media(instruccion, "audioLocucion", i, "audio", audios);
            media(instruccion, "audioLocucionOk", i, "audioOk", audios);
            media(instruccion, "audioLocucionKo", i, "audioKo", audios);
            media(instruccion, "imagenDto", i, "imagen", imagenes);
            if (i.has("pregunta")) {
                JsonObject ejemplo = pregunta(i.getAsJsonObject("pregunta"), true, preguntas.size() + 1, opciones);
                preguntas.add(ejemplo);
                instruccion.add("preguntaDto", ejemplo);
            }
            instrucciones.add(instruccion);
        }
        for (JsonElement q : s.getAsJsonArray("preguntas")) {
            preguntas.add(pregunta(q.getAsJsonObject(), false, preguntas.size() + 1, opciones));
        }
        dto.add("roles", rolesDto);
        dto.add("instrucciones", instrucciones);
        dto.add("preguntas", preguntas);
        return dto;
    }

    private JsonObject pregunta(JsonObject q, boolean ejemplo, int orden, JsonArray opcionesSubprueba) {
        JsonObject p = new JsonObject();
        long id = q.get("id").getAsLong();
        p.addProperty("id", String.valueOf(id));
        p.addProperty("descripcion", q.has("descripcion") ? q.get("descripcion").getAsString() : "");
        p.addProperty("ejemplo", ejemplo);
        p.addProperty("orden", String.valueOf(orden));
        media(p, "imagenDto", q, "imagen", imagenes);
        media(p, "audioDto", q, "audio", audios);
        JsonArray opciones = new JsonArray(), textos = q.has("opciones") ? q.getAsJsonArray("opciones") : opcionesSubprueba;
        for (int n = 0; n < textos.size(); n++) {
            String texto = textos.get(n).getAsString();
            JsonObject o = new JsonObject();
            o.addProperty("id", String.valueOf(id * 10 + n + 1));
            o.addProperty("texto", texto.endsWith("*") ? texto.substring(0, texto.length() - 1) : texto);
            o.addProperty("orden", String.valueOf(n + 1));
            o.addProperty("esCorrecta", texto.endsWith("*"));
            opciones.add(o);
        }
        p.add("opciones", opciones);
        return p;
    }

    private static void media(JsonObject target, String key, JsonObject source, String ref, Map<Long, JsonObject> table) {
        if (source.has(ref)) target.add(key, table.get(source.get(ref).getAsLong()));
    }

    private Map<Long, JsonObject> byId(String list) {
        Map<Long, JsonObject> map = new LinkedHashMap<>();
        for (JsonElement e : data.getAsJsonArray(list)) map.put(e.getAsJsonObject().get("id").getAsLong(), e.getAsJsonObject());
        return map;
    }

    /** Sends a file named in the audio or image list; any other name is not found. */
    private void file(HttpExchange ex, String folder, String name) throws IOException {
        for (JsonElement e : data.getAsJsonArray(folder)) {
            if (e.getAsJsonObject().get("fichero").getAsString().equals(name)) {
                send(ex, 200, folder.equals("audios") ? "audio/wav" : "image/svg+xml", Files.readAllBytes(dir.resolve(folder).resolve(name)));
                return;
            }
        }
        throw new Fail(404, "not_found");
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

    private void json(HttpExchange ex, int code, JsonElement body) throws IOException {
        send(ex, code, "application/json; charset=utf-8", gson.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length);
        ex.getResponseBody().write(bytes);
    }

    /** An HTTP error answer: its status and the "error" text of its JSON body. */
    private static class Fail extends RuntimeException {
        final int code;

        Fail(int code, String error) {
            super(error);
            this.code = code;
        }
    }
}
