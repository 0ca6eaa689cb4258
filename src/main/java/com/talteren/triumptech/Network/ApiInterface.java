/*
 * Declares the app's HTTP endpoints for Retrofit, which builds the implementation. Each method
 * maps to a relative path. Form methods send @Field values as a URL-encoded body, GET methods send
 * @Query values in the query string, and multipart methods send text as RequestBody parts and
 * files as MultipartBody.Part lists. Each returns an unstarted Call that the caller must execute
 * or enqueue.
 */
package com.talteren.triumptech.Network;

import com.talteren.triumptech.Response.AddCommentResponse;
import com.talteren.triumptech.Response.BasicResponse;
import com.talteren.triumptech.Response.CategoryResponse;
import com.talteren.triumptech.Response.Dashboard;
import com.talteren.triumptech.Response.Follower;
import com.talteren.triumptech.Response.ForumCategory;
import com.talteren.triumptech.Response.ForumPost;
import com.talteren.triumptech.Response.ForumPostComment;
import com.talteren.triumptech.Response.NotificationsData;
import com.talteren.triumptech.Response.Promo;
import com.talteren.triumptech.Response.RestaurantDetails;
import com.talteren.triumptech.Response.RestaurantResponse;
import com.talteren.triumptech.Response.SearchData;
import com.talteren.triumptech.Response.User;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

public interface ApiInterface {
    /**
     * Posts seven form fields. fbRegister sends the same fields to a different path.
     */
    @FormUrlEncoded
    @POST("register")
    Call<User> register(
            @Field("name") String name,
            @Field("fbId") String fbId,
            @Field("email") String email,
            @Field("password") String password,
            @Field("phone") String phone,
            @Field("dob") String dob,
            @Field("gender") String gender
    );









    /**
     * Sends the user id together with the token string to store on the server.
     */
    @FormUrlEncoded
    @POST("updateToken")
    Call<BasicResponse> updateToken(@Field("userId") String userId, @Field("token") String token);





    /**
     * Returns the same User type as register, so both flows can share response handling.
     */
    @FormUrlEncoded
    @POST("login")
    Call<User> login(
            @Field("email") String email,
            @Field("password") String password
    );

    @GET("getNotifications")
    Call<NotificationsData> getNotifications(
            @Query("search") String search,
            @Query("userId") String userId
    );



    @GET("categoryList")
    Call<CategoryResponse> getCategoryResponse(@Query("userId") String userId);



    /**
     * Same parameters as register, posted to the fbRegister path.
     */
    @FormUrlEncoded
    @POST("fbRegister")
    Call<User> fbRegister(
            @Field("name") String name,
            @Field("fbId") String fbId,
            @Field("email") String email,
            @Field("password") String password,
            @Field("phone") String phone,
            @Field("dob") String dob,
            @Field("gender") String gender
    );

    /**
     * Logs in with nothing but fbId.
     */
    @FormUrlEncoded
    @POST("fbLogin")
    Call<User> fbLogin(
            @Field("fbId") String fbId
    );

    @GET("getPromo")
    Call<Promo> getPromo(
            @Query("userId") String userId
    );

    @Multipart
    @POST("updateProfilePic")
    Call<User> updateProfilePic(
            @Part("userId") RequestBody userId,
            @Part List<MultipartBody.Part> images
    );

    /**
     * Posts the user id plus the opassword and npassword values as form fields.
     */
    @FormUrlEncoded
    @POST("changePassword")
    Call<BasicResponse> changePassword(
            @Field("userId") String userId,
            @Field("opassword") String opassword,
            @Field("npassword") String npassword

    );

    /**
     * All seven filters are strings; any that are null are dropped from the URL.
     */
    @GET("getRestaurants")
    Call<RestaurantResponse> getRestaurants(
            @Query("userId") String userId,
            @Query("search") String search,
            @Query("lat") String lat,
            @Query("lng") String lng,
            @Query("distance") String distance,
            @Query("stars") String stars,
            @Query("cat") String cat
    );

    /**
     * limit is sent as a string like the coordinates; distance follows the same null rule as the
     * other queries.
     */
    @GET("dashboard")
    Call<Dashboard> dashboardData(
            @Query("userId") String userId,
            @Query("limit") String limit,
            @Query("lat") String lat,
            @Query("lng") String lng,
            @Query("distance") String distance
    );

    @GET("search")
    Call<SearchData> searchDatas(
            @Query("search") String search
    );

    /**
     * getFeedBack takes the same two queries and returns the same RestaurantDetails type, but hits
     * a different path.
     */
    @GET("getRestaurantDetails")
    Call<RestaurantDetails> getRestaurantDetails(
            @Query("userId") String userId,
            @Query("restId") String restId
    );

    @GET("getFeedBack")
    Call<RestaurantDetails> getFeedBack(
            @Query("userId") String userId,
            @Query("restId") String restId
    );

    /**
     * Parts are added in parameter order: named text parts first, then the restaurant and menu
     * image lists, then cat and moreDetails.
     */
    @Multipart
    @POST("addNewRest")
    Call<BasicResponse> addNewRestaurant(
            @Part("userId") RequestBody userId,
            @Part("restID") RequestBody restID,
            @Part("name") RequestBody name,
            @Part("description") RequestBody description,
            @Part("type") RequestBody type,
            @Part("address") RequestBody address,
            @Part("facebook") RequestBody facebook,
            @Part("lat") RequestBody lat,
            @Part("lng") RequestBody lng,
            @Part("restImgs") RequestBody restImgs,
            @Part("menuImgs") RequestBody menuImgs,
            @Part("menu") RequestBody menu,
            @Part List<MultipartBody.Part> restImagePart,
            @Part List<MultipartBody.Part> menuImgsPart,
            @Part("cat") RequestBody cat,
            @Part("moreDetails") RequestBody moreDetails
    );

    /**
     * Uses the key user_id rather than userId. The server reads these names literally, so keys are
     * not interchangeable between endpoints.
     */
    @GET("updateNotificationCount")
    Call<BasicResponse> updateNotificationCount(@Query("user_id") String userid);


    /**
     * The rating and feedback text travel as text parts, with any images appended as file parts.
     */
    @Multipart
    @POST("saveFeedback")
    Call<BasicResponse> saveFeedback(
            @Part("userId") RequestBody userId,
            @Part("type") RequestBody type,
            @Part("rate") RequestBody rate,
            @Part("feedback_text") RequestBody feedback_text,
            @Part("restId") RequestBody restId,
            @Part List<MultipartBody.Part> feedImgs
    );


    //Forum Api 's

    @GET("getForumCategories")
    Call<List<ForumCategory>> getForumCategories(@Query("user_id") String user_id);

    /**
     * Same parameter as getForumCategories, but a separate path.
     */
    @GET("getAllForumCategories")
    Call<List<ForumCategory>> getAllForumCategories(@Query("user_id") String user_id);



    @FormUrlEncoded
    @POST("addFollowCategory")
    Call<BasicResponse> addFollowCategory(@Field("user_id") String user_id, @Field("cat_id") String cat_id);

    /**
     * user_to_id identifies the user being followed by user_id.
     */
    @FormUrlEncoded
    @POST("addFollowUser")
    Call<BasicResponse> addFollowUser(@Field("user_id") String user_id, @Field("user_to_id") String user_to_id);
    /**
     * Two overloads share this path; the second adds a search query.
     */
    @GET("getUserFollowers")
    Call<List<Follower>> getUserFollowers(@Query("user_id") String user_id);

    @GET("getUserFollowers")
    Call<List<Follower>> getUserFollowers(@Query("user_id") String user_id, @Query("search") String search);

    @GET("getAllUsers")
    Call<List<Follower>> getAllUsers(@Query("user_id") String user_id, @Query("search") String search);

    @GET("getForumPosts")
    Call<List<ForumPost>> getForumPosts(@Query("logged_user_id") String logged_user_id, @Query("cat_id") String cat_id, @Query("search_text") String search_text);

    /**
     * Shares the getForumPosts path but filters by user_id instead of cat_id and search_text.
     */
    @GET("getForumPosts")
    Call<List<ForumPost>> getMyForumPosts(@Query("logged_user_id") String logged_user_id, @Query("user_id") String user_id);

    @GET("getForumPost")
    Call<ForumPost> getForumPost(@Query("logged_user_id") String logged_user_id, @Query("post_id") String post_id);

    /**
     * Sends only the post id.
     */
    @FormUrlEncoded
    @POST("deleteForumPost")
    Call<BasicResponse> deleteForumPost(@Field("post_id") String post_id);

    @FormUrlEncoded
    @POST("addForumPostLike")
    Call<BasicResponse> addForumPostLike(@Field("user_id") String user_id, @Field("post_id") String post_id);

    /**
     * Like addForumPostLike, but keyed by comment_id.
     */
    @FormUrlEncoded
    @POST("addForumPostCommentLike")
    Call<BasicResponse> addForumPostCommentLike(@Field("user_id") String user_id, @Field("comment_id") String comment_id);

    @GET("getForumPostComments")
    Call<List<ForumPostComment>> getForumPostComments(@Query("logged_user_id") String logged_user_id, @Query("post_id") String post_id);

    /**
     * Returns AddCommentResponse rather than BasicResponse.
     */
    @FormUrlEncoded
    @POST("addForumPostComments")
    Call<AddCommentResponse> addForumPostComments(@Field("user_id") String user_id, @Field("post_id") String post_id, @Field("comment") String comment);

    /**
     * thumbpath is a single file part sent alongside the image list. is_sponsored and is_video are
     * text parts.
     */
    @Multipart
    @POST("addForumPosts")
    Call<BasicResponse> addForumPost(@Part("user_id") RequestBody user_id, @Part("cat_id") RequestBody cat_id, @Part("title") RequestBody title, @Part("description") RequestBody description, @Part("tagged_users") RequestBody tagged_users, @Part("is_sponsored") RequestBody is_sponsored, @Part("is_video") RequestBody is_video, @Part MultipartBody.Part thumbpath, @Part List<MultipartBody.Part> images);

    @FormUrlEncoded
    @POST("addNotificationSetting")
    Call<BasicResponse> addNotificationSetting(@Field("user_id") String user_id, @Field("notification_type") String notification_type, @Field("status") String status);

    /**
     * device_id is sent together with user_id when a post view is recorded.
     */
    @FormUrlEncoded
    @POST("addPostView")
    Call<BasicResponse> addPostView(@Field("post_id") String post_id, @Field("device_id") String device_id, @Field("user_id") String user_id);



}
