/*
 * Declares the HTTP API of the video backend as a Retrofit interface: Retrofit builds its
 * implementation, and each method becomes one GET or POST request. Every method takes the same
 * four leading query values (appChannel, appPackage, appVersion, os). Results come back as RxJava
 * Observables that wrap a response envelope: ResultData for a single object, ListResult for lists,
 * and PageResult for the paged search in getNewList. The Observable return type needs an RxJava
 * call adapter registered on the Retrofit instance.
 */
package com.velmeria.boluo.netservice;

import com.velmeria.boluo.entity.AuthCode;
import com.velmeria.boluo.entity.HomeItem;
import com.velmeria.boluo.entity.ListResult;
import com.velmeria.boluo.entity.M3u8;
import com.velmeria.boluo.entity.PageResult;
import com.velmeria.boluo.entity.ResultData;
import com.velmeria.boluo.entity.UserInfo;
import com.velmeria.boluo.entity.Video;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface VideoService {
	
	/**
	 * 获取授权码
	 */
	@GET("/v1/fx/autoCode")
	Observable<ResultData<AuthCode>> getAuthCode(@Query("appChannel") String appChannel,
	                                             @Query("appPackage") String appPackage,
	                                             @Query("appVersion") String appVersion, @Query("os") String os);
	
	/**
	 * 获取广告列表
	 */
	@GET("/v1/media/viewpager")
	Observable<ListResult<Video>> getBannerList(@Query("appChannel") String appChannel,
	                                            @Query("appPackage") String appPackage,
	                                            @Query("appVersion") String appVersion, @Query("os") String os);
	
	/**
	 * 获取热搜词
	 */
	
	@GET("/v1/hint/keyword")
	Observable<ListResult<Video>> getHintKeyWord(@Query("appChannel") String appChannel,
	                                             @Query("appPackage") String appPackage,
	                                             @Query("appVersion") String appVersion, @Query("os") String os,
	                                             @Query("keyword") String keyword);
	
	/**
	 * 首页列表数据
	 */
	@GET("/v1/media/home")
	Observable<ListResult<HomeItem>> getHomeItemList(@Query("appChannel") String appChannel,
	                                                 @Query("appPackage") String appPackage,
	                                                 @Query("appVersion") String appVersion, @Query("os") String os,
	                                                 @Query("pageNum") int pageNum, @Query("pageSize") int pageSize);
	    
	//获取搜索热词、搜索结果
	@GET("/v1/search/unified")
	Observable<PageResult<Video>> getNewList(@Query("appChannel") String appChannel,
	                                         @Query("appPackage") String appPackage,
	                                         @Query("appVersion") String appVersion, @Query("os") String os,
	                                         @Query("pageNum") int pageNum,
	                                         @Query("pageSize") int pageSize,
	                                         @Query("original") int original,
	                                         @Query("tag") String tag,
	                                         @Query("region") String region,
	                                         @Query("type") String type,
	                                         @Query("year") String year,
	                                         @Query("sortField") String sortField,
	                                         @Query("sort") int sort);
	
	
	/**
	 * 获取详情
	 */
	@GET("/v1/media/detail")
	Observable<ResultData<Video>> getVideoDetail(@Query("appChannel") String appChannel,
	                                             @Query("appPackage") String appPackage,
	                                             @Query("appVersion") String appVersion, @Query("os") String os,
	                                             @Query("movieId") int movieId,
	                                             @Query("withEpisodes") Boolean withEpisodes);
	
	/**
	 * 用户注册
	 */
	
	@FormUrlEncoded
	@POST("/v1/user/register")
	Observable<ResultData<UserInfo>> register(@Query("appChannel") String appChannel,
	                                          @Query("appPackage") String appPackage,
	                                          @Query("appVersion") String appVersion, @Query("os") String os,
	                                          @Query("userName") String userName, @Field("password") String password,
	                                          @Query("nickName") String nickName, @Query("sex") String sex,
	                                          @Query("birthday") String birthday);
	
	/**
	 * 用户登录
	 */
	@FormUrlEncoded
	@POST("/v1/user/login")
	Observable<ResultData<UserInfo>> login(@Query("appChannel") String appChannel,
	                                       @Query("appPackage") String appPackage,
	                                       @Query("appVersion") String appVersion, @Query("os") String os,
	                                       @Query("userName") String userName, @Field("password") String password);
	/**
	 * 用户注销
	 */
	@FormUrlEncoded
	@POST("/v1/user/logoff")
	Observable<ResultData<UserInfo>> logoff(@Query("appChannel") String appChannel,
	                                        @Query("appPackage") String appPackage,
	                                        @Query("appVersion") String appVersion, @Query("os") String os,
	                                        @Query("userName") String userName, @Field("password") String password);
	
	/**
	 * 获取播放地址
	 */
	@GET("/v1/media/web/languang")
	Observable<ResultData<M3u8>> getLanguang(@Query("appChannel") String appChannel,
	                                         @Query("appPackage") String appPackage,
	                                         @Query("appVersion") String appVersion, @Query("os") String os,
	                                         @Query("movieId") long movieId, @Query("episodeId") long episodeId,
	                                         @Query("languangKey") String languangKey);
	
	/**
	 * 获取播放地址
	 */
	@GET("v1/media/m3u8/transform")
	Observable<ResultData<M3u8>> getTransform(@Query("appChannel") String appChannel,
	                                          @Query("appPackage") String appPackage,
	                                          @Query("appVersion") String appVersion, @Query("os") String os,
	                                          @Query("movieId") long movieId, @Query("episodeId") long episodeId,
	                                          @Query("episodeGroup") int episodeGroup,
	                                          @Query("mediaStatus") int mediaStatus,
	                                          @Query("episodeStatus") int episodeStatus,
	                                          @Query("episodeGroupName") String episodeGroupName,
	                                          @Query("episodeGroupBan") String episodeGroupBan,
	                                          @Query("playUrl") String playUrl,
	                                          @Query("h5PlayUrl") String h5PlayUrl,
	                                          @Query("pcPlayUrl") String pcPlayUrl);
	
	/**
	 * 搜索
	 */
	@GET("/v1/search/keyword")
	Observable<ListResult<Video>> search(@Query("appChannel") String appChannel,
	                                     @Query("appPackage") String appPackage,
	                                     @Query("appVersion") String appVersion, @Query("os") String os,
	                                     @Query("keyword") String keyword, @Query("withDesc") boolean withDesc,
	                                     @Query("withEpisodes") boolean withEpisodes,
	                                     @Query("withDepth") boolean withDepth);
	
	
	/**
	 * 获取播放地址
	 */
	@GET("/v1/media/m3u8/meiju11")
	Observable<ResultData<M3u8>> getM3u8Detail(@Query("appChannel") String appChannel,
	                                           @Query("appPackage") String appPackage,
	                                           @Query("appVersion") String appVersion, @Query("os") String os,
	                                           @Query("movieId") long movieId, @Query("episodeId") long episodeId,
	                                           @Query("m3u8") String episodePath);
	
}
