// Stand-in for the app's backend (the retouch service's server behind backend/TweakService): a small working server
// on 127.0.0.1 that keeps the jobs in memory, answers every TweakService endpoint from what the app sent, and lets
// tests and the start play the artist's side (accept a job, deliver the edited photo).
package com.pelleria.gettweak.backend;

import android.graphics.Bitmap;

import com.google.gson.Gson;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

/**
 * Runs an HTTP server on a loopback port chosen by the system and keeps the jobs, the stored
 * images and every call's form fields in memory, guarded by one lock. Each request is parsed,
 * recorded under its endpoint and answered as JSON, while the test methods change jobs directly.
 * Nothing is persisted, and start() wipes the state of the one shared instance.
 */
public class BackendStandIn {

    /** One job as the backend keeps it; status 0 has only the original, 1 waits, 2 is accepted, 3 is done. */
    public static class Job {
        public int id;
        public int status;
        public boolean closed;
        public String clientId, originalPhoto, editingPhoto, editedPhoto, price;
        public String descriptionRemove, descriptionSlim, descriptionEnhance, descriptionTan;
        public String username, artistPhoto;
        public Date startTime, estimation;
    }

    private static BackendStandIn running;

    private final HttpServer server;
    private final Map<Integer, Job> jobs = new LinkedHashMap<>();
    private final Map<String, byte[]> images = new HashMap<>();
    private final Map<String, List<Map<String, String>>> recorded = new HashMap<>();
    private final Gson gson = new Gson();
    private int lastId;

    private BackendStandIn() throws IOException {
        // Port 0 lets the system pick a free port; url() reads it back from the bound address.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                Object[] reply;
                // Requests and the synchronized test methods lock the same instance, so a handler
                // never sees a job halfway through a change.
                synchronized (BackendStandIn.this) {
                    try {
                        reply = answer(exchange);
                    } catch (Exception e) {
                        reply = reply(500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
                    }
                }
                byte[] body = (byte[]) reply[2];
                exchange.getResponseHeaders().set("Content-Type", (String) reply[1]);
                // An empty body is sent with length -1, which HttpServer takes to mean no response
                // body at all.
                exchange.sendResponseHeaders((Integer) reply[0], body.length == 0 ? -1 : body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            }
        });
        server.start();
    }

    /** Starts the server once per class loader and returns it; a later call forgets every job and record. */
    public static synchronized BackendStandIn start() {
        if (running == null) {
            try {
                running = new BackendStandIn();
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        synchronized (running) {
            running.jobs.clear();
            running.images.clear();
            running.recorded.clear();
        }
        return running;
    }

    /** The base URL to point the app at, e.g. "http://127.0.0.1:40123/". */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** The job with this id, or null. */
    public synchronized Job job(int id) {
        return jobs.get(id);
    }

    /** The id of the job created last, or -1. */
    public synchronized int lastJobId() {
        // LinkedHashMap keeps insertion order, so the last key is the newest id.
        return jobs.isEmpty() ? -1 : new ArrayList<>(jobs.keySet()).get(jobs.size() - 1);
    }

    /** The form fields of every call made so far to an endpoint, e.g. "send_token", "job_is_done", "user_reject". */
    public synchronized List<Map<String, String>> recorded(String endpoint) {
        List<Map<String, String>> calls = recorded.get(endpoint);
        return calls == null ? new ArrayList<Map<String, String>>() : new ArrayList<>(calls);
    }

    /** Adds a job for a client as if its photos had been sent (status 1, waiting for an artist); returns its id. */
    public synchronized int addJob(String clientId, byte[] original, byte[] editing, String price) {
        Job job = newJob(clientId, original);
        job.editingPhoto = store("editing_" + job.id + ".jpg", editing);
        job.price = price;
        job.status = 1;
        return job.id;
    }

    /** The artist's side: accepts a job with a time estimate in minutes, a name and a profile picture (status 2). */
    public synchronized void acceptJob(int jobId, String username, int estimateMinutes, byte[] picture) {
        Job job = jobs.get(jobId);
        job.status = 2;
        job.username = username;
        job.artistPhoto = store("artist_" + jobId + ".jpg", picture);
        job.startTime = new Date();
        // For example, 30 minutes puts the estimate 1,800,000 ms after startTime; the long literal
        // keeps large estimates from overflowing int.
        job.estimation = new Date(job.startTime.getTime() + estimateMinutes * 60000L);
    }

    /** The artist's side: delivers the edited photo of an accepted job (status 3). */
    public synchronized void deliverEditedPhoto(int jobId, byte[] edited) {
        Job job = jobs.get(jobId);
        job.editedPhoto = store("edited_" + jobId + ".jpg", edited);
        job.status = 3;
    }

    /** A small JPEG in one colour, for the photos and pictures tests hand to the stand-in. */
    public static byte[] picture(int color) {
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    private Job newJob(String clientId, byte[] original) {
        Job job = new Job();
        // Ids are never reused, so a poll left over from an earlier test cannot reach a new job.
        job.id = ++lastId;
        job.clientId = clientId;
        job.originalPhoto = store("original_" + job.id + ".jpg", original);
        jobs.put(job.id, job);
        return job;
    }

    private String store(String name, byte[] bytes) {
        images.put(name, bytes);
        return name;
    }

    /** Answers one request as {HTTP code, content type, body bytes}. */
    private Object[] answer(HttpExchange exchange) throws Exception {
        String endpoint = exchange.getRequestURI().getPath().substring(1);
        if (endpoint.startsWith("image/")) {
            byte[] image = images.get(endpoint.substring("image/".length()));
            return image == null ? reply(404, "text/plain", new byte[0]) : reply(200, "image/jpeg", image);
        }
        Map<String, String> fields = new HashMap<>();
        Map<String, byte[]> files = new HashMap<>();
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        ByteArrayOutputStream read = new ByteArrayOutputStream();
        InputStream in = exchange.getRequestBody();
        byte[] chunk = new byte[8192];
        for (int n; (n = in.read(chunk)) > 0; ) {
            read.write(chunk, 0, n);
        }
        byte[] body = read.toByteArray();
        if (contentType != null && contentType.startsWith("multipart/")) {
            readMultipart(body, contentType.substring(contentType.indexOf("boundary=") + 9), fields, files);
        } else {
            readForm(new String(body, StandardCharsets.UTF_8), fields);
        }
        // Query-string pairs are read after the body, so a field given in both places takes the
        // query's value.
        readForm(exchange.getRequestURI().getRawQuery(), fields);
        List<Map<String, String>> calls = recorded.get(endpoint);
        if (calls == null) {
            recorded.put(endpoint, calls = new ArrayList<>());
        }
        calls.add(fields);

        // A job_id that is not a number throws here, and the handler answers 500.
        Job job = fields.containsKey("job_id") ? jobs.get(Integer.parseInt(fields.get("job_id"))) : null;
        Map<String, Object> reply = new LinkedHashMap<>();
        switch (endpoint) {
            case "upload_original_photo":
                job = newJob(fields.get("client_id"), files.get("original_picture"));
                reply.put("original_photo", job.originalPhoto);
                reply.put("id", job.id);
                return json(reply);
            case "get_all_designers":
                List<Map<String, Object>> designers = new ArrayList<>();
                for (Job each : jobs.values()) {
                    if (each.username != null) {
                        designers.add(designer(each));
                    }
                }
                return json(designers);
            case "jobs_in_process":
                List<Map<String, Object>> list = new ArrayList<>();
                for (Job each : jobs.values()) {
                    if (each.status > 0 && !each.closed && each.clientId != null && each.clientId.equals(fields.get("client_id"))) {
                        Map<String, Object> item = new LinkedHashMap<>();
                        item.put("job_id", each.id);
                        item.put("status", each.status);
                        item.put("username", each.username);
                        item.put("designer_photo", each.artistPhoto);
                        item.put("profile_picture", each.artistPhoto);
                        item.put("start_time", time(each.startTime, "yyyy-MM-dd HH:mm:ss", fields.get("timezone")));
                        item.put("estimation", time(each.estimation, "yyyy-MM-dd HH:mm:ss", fields.get("timezone")));
                        list.add(item);
                    }
                }
                return json(list);
        }
        // The endpoints past this point need an existing job, so an unknown or missing job_id gets
        // this 404 before the endpoint name is checked.
        if (job == null) {
            return reply(404, "application/json", "{\"message\":\"no such job\"}".getBytes(StandardCharsets.UTF_8));
        }
        switch (endpoint) {
            case "upload_editing_photo":
                job.editingPhoto = store("editing_" + job.id + ".jpg", files.get("editing_photo"));
                job.descriptionRemove = fields.get("description_remove");
                job.descriptionSlim = fields.get("description_slim");
                job.descriptionEnhance = fields.get("description_enhance");
                job.descriptionTan = fields.get("description_tan");
                job.price = fields.get("price");
                job.status = 1;
                reply.put("original_photo", job.originalPhoto);
                reply.put("id", job.id);
                reply.put("remove", job.descriptionRemove);
                reply.put("slim", job.descriptionSlim);
                reply.put("tan", job.descriptionTan);
                reply.put("enhance", job.descriptionEnhance);
                reply.put("price", job.price);
                return json(reply);
            case "check_status":
                reply.put("status", job.status);
                if (job.status >= 2) {
                    reply.put("start_time", time(job.startTime, "MM-dd-yyyy HH:mm:ss", fields.get("timezone")));
                    reply.put("estimation", time(job.estimation, "MM-dd-yyyy HH:mm:ss", fields.get("timezone")));
                    reply.put("username", job.username);
                    reply.put("profile_picture", job.artistPhoto);
                }
                return json(reply);
            case "get_designer_details":
                return json(designer(job));
            case "get_edited_photo":
                reply.put("edited_photo", job.editedPhoto);
                reply.put("original_photo", job.originalPhoto);
                reply.put("price", job.price);
                reply.put("editing_photo", job.editingPhoto);
                return json(reply);
            case "user_reject":
                // The user asks for another artist: the job waits again.
                job.status = 1;
                job.username = null;
                job.artistPhoto = null;
                break;
            case "job_rejected_designer":
            case "job_is_done":
                job.closed = true;
                break;
            case "send_token":
                break;
            default:
                return reply(404, "text/plain", new byte[0]);
        }
        reply.put("message", "OK");
        return json(reply);
    }

    private static Map<String, Object> designer(Job job) {
        Map<String, Object> designer = new LinkedHashMap<>();
        designer.put("username", job.username);
        designer.put("photo", job.artistPhoto);
        return designer;
    }

    private static String time(Date date, String pattern, String timezone) {
        if (date == null) {
            return null;
        }
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        if (timezone != null) {
            format.setTimeZone(TimeZone.getTimeZone(timezone));
        }
        return format.format(date);
    }

    private Object[] json(Object reply) {
        return reply(200, "application/json", gson.toJson(reply).getBytes(StandardCharsets.UTF_8));
    }

    private static Object[] reply(int code, String contentType, byte[] body) {
        return new Object[]{code, contentType, body};
    }

    /** Adds the pairs of a form body or query string ("a=1&b=2"). */
    private static void readForm(String form, Map<String, String> fields) throws IOException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            String[] kv = pair.split("=", 2);
            fields.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
        }
    }

    /** Splits a multipart body into its text fields and its files, byte for byte. */
    private static void readMultipart(byte[] body, String boundary, Map<String, String> fields, Map<String, byte[]> files) {
        // ISO-8859-1 maps each byte to one char and back, so file bytes come through the string
        // split unchanged.
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + boundary.replace("\"", ""))) {
            int split = part.indexOf("\r\n\r\n");
            int nameAt = part.indexOf("name=\"");
            if (split < 0 || nameAt < 0 || nameAt > split) {
                continue;
            }
            String headers = part.substring(0, split);
            String name = headers.substring(nameAt + 6, headers.indexOf('"', nameAt + 6));
            // The two chars dropped at the end are the CRLF that comes before the next boundary.
            String content = part.substring(split + 4, part.length() - 2);
            if (headers.contains("filename=")) {
                files.put(name, content.getBytes(StandardCharsets.ISO_8859_1));
            } else {
                fields.put(name, new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }
}
