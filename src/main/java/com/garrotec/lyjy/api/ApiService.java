package com.garrotec.lyjy.api;

import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import okhttp3.MultipartBody;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

/**
 * The backend's calls, as the subscribe classes make them. Paths are "api/<subscribe>/<method>";
 * stubs/server serves the same paths.
 */
public interface ApiService {
}
