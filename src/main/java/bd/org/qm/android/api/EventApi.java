/*
 * Serves the events host through one shared instance, whose getPipe creates a Retrofit proxy for
 * two fixed GET endpoints. One endpoint returns a list of events and the other a list of
 * announcements, each wrapped in an object whose results field Gson fills. It adds no interceptor
 * of its own, so only the base logging applies.
 */
package bd.org.qm.android.api;

import bd.org.qm.android.models.Announcement;
import bd.org.qm.android.models.QuantumEvent;

import java.util.List;

import okhttp3.Interceptor;

import retrofit2.Call;
import retrofit2.http.GET;

public class EventApi extends AbstractApi {

    static EventApi instance;

    /**
     * Lazily creates the shared instance, so every getPipe call reuses one OkHttp and Retrofit
     * client while building a fresh proxy.
     */
    public static EventApi getInstance() {
        if (instance == null) {
            instance = new EventApi();
        }
        return instance;
    }

    public static EventPipe getPipe() {
        return getInstance().getRetrofitInstance().create(EventPipe.class);
    }

    @Override
    public String getRootUrl() {
        return "https://event.quantummethod.org.bd";
    }

    @Override
    public Interceptor getCustomInterceptor() {
        return null;
    }

    public interface EventPipe {

        /**
         * The query is fixed: the bn language and a length of 3.
         */
        @GET("/api/event?language=bn&length=3")
        Call<EventListResponse> getAll();

        @GET("/api/announcement?language=bn")
        Call<AnnouncementListResponse> getAllAnnouncements();

    }

    /**
     * Gson fills results from the JSON key "results"; if that key is absent, getResults returns
     * null.
     */
    public static class EventListResponse {

        private List<QuantumEvent> results;

        public List<QuantumEvent> getResults() {
            return results;
        }

        public void setResults(List<QuantumEvent> results) {
            this.results = results;
        }
    }


    public static class AnnouncementListResponse {
        private List<Announcement> results;

        public List<Announcement> getResults() {
            return results;
        }

        public void setResults(List<Announcement> results) {
            this.results = results;
        }
    }

}
