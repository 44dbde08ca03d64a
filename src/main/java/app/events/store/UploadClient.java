package app.events.store;

import java.io.IOException;

import app.cache.http.HttpClientManager;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/** Posts an event batch and hands back the server's response, closed: its status and message stay readable. */
public class UploadClient {
    private static final UploadClient instance = new UploadClient();

    public static UploadClient getInstance() {
        return instance;
    }

    public Response postBytes(String url, byte[] body) throws IOException {
        Request request = new Request.Builder().url(url)
                .post(RequestBody.create(body, MediaType.parse("application/octet-stream"))).build();
        Response response = HttpClientManager.getInstance().client.newCall(request).execute();
        response.close();
        return response;
    }
}
