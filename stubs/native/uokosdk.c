/*
 * Stands in for the native account library behind com.velnevia.community.sdk.UokoSdk, which the
 * app loads but which can't be had. It implements exactly UokoSdk's native methods: it keeps
 * the session user, hashes passwords (lowercase hex MD5 of phone + password) and runs the account
 * calls against the backend at the URL given by ClSetServerUrl (form POST, answer
 * {"code":0,"message":..,"data":..}). Each call runs on a thread of its own and answers through
 * UokoSdk.Callback(event, status_code, errno, errmsg) with the UE_* events.
 * Needs libcurl, cJSON and libcrypto (Debian: libcurl4-openssl-dev, libcjson-dev, libssl-dev).
 */
#include <jni.h>
#include <pthread.h>
#include <stddef.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <curl/curl.h>
#include <cjson/cJSON.h>
#include <openssl/evp.h>

enum {
	UE_LOGIN_OK = 1, UE_LOGIN_ERROR, UE_REGISTER_OK, UE_REGISTER_ERROR, UE_FORGET_PASSWORD_OK,
	UE_FORGET_PASSWORD_ERROR, UE_VERIFICATION_CODE_OK, UE_VERIFICATION_CODE_ERROR,
	UE_CHANGE_PASSWORD_OK, UE_CHANGE_PASSWORD_ERROR
};

/* the session user, field for field as sdk.UserInfo */
typedef struct {
	int userId;
	char *token, *openid, *phone, *password, *headImageUrl, *nickName;
	int sex, cityId, provinceId;
	char *cityName, *provinceName, *job, *company, *birthday;
	int isTenant, tenantID, isLogin;
} user_t;

enum { T_INT, T_STR, T_BOOL };
/* json: the field comes in the backend's session user JSON */
static const struct { const char *name; int type, json; size_t off; } FIELDS[] = {
	{"userId", T_INT, 1, offsetof(user_t, userId)},
	{"token", T_STR, 1, offsetof(user_t, token)},
	{"openid", T_STR, 1, offsetof(user_t, openid)},
	{"phone", T_STR, 1, offsetof(user_t, phone)},
	{"password", T_STR, 0, offsetof(user_t, password)},
	{"headImageUrl", T_STR, 1, offsetof(user_t, headImageUrl)},
	{"nickName", T_STR, 1, offsetof(user_t, nickName)},
	{"sex", T_INT, 1, offsetof(user_t, sex)},
	{"cityId", T_INT, 1, offsetof(user_t, cityId)},
	{"provinceId", T_INT, 1, offsetof(user_t, provinceId)},
	{"cityName", T_STR, 1, offsetof(user_t, cityName)},
	{"provinceName", T_STR, 1, offsetof(user_t, provinceName)},
	{"job", T_STR, 1, offsetof(user_t, job)},
	{"company", T_STR, 1, offsetof(user_t, company)},
	{"birthday", T_STR, 1, offsetof(user_t, birthday)},
	{"isTenant", T_BOOL, 1, offsetof(user_t, isTenant)},
	{"tenantID", T_INT, 1, offsetof(user_t, tenantID)},
	{"isLogin", T_BOOL, 0, offsetof(user_t, isLogin)},
};
#define NFIELDS (sizeof(FIELDS) / sizeof(FIELDS[0]))
#define INT_AT(u, i) ((int *)((char *)(u) + FIELDS[i].off))
#define STR_AT(u, i) ((char **)((char *)(u) + FIELDS[i].off))

static JavaVM *jvm;
static jclass sdk_class;          /* UokoSdk, a global ref taken during a call from Java */
static jmethodID callback_method;
static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;
static char *server_url;
static user_t session = { .sex = -1 };

static void user_clear(user_t *u)
{
	for (size_t i = 0; i < NFIELDS; i++)
		if (FIELDS[i].type == T_STR)
			free(*STR_AT(u, i));
	memset(u, 0, sizeof(*u));
	u->sex = -1;
}

static void set_str(char **dst, const char *s)
{
	free(*dst);
	*dst = s ? strdup(s) : NULL;
}

/* Java string -> UTF-8 (malloc'd), surrogate pairs joined */
static char *from_java(JNIEnv *env, jstring s)
{
	if (!s)
		return NULL;
	jsize n = (*env)->GetStringLength(env, s);
	const jchar *c = (*env)->GetStringChars(env, s, NULL);
	char *out = malloc((size_t)n * 3 + 1), *p = out;
	for (jsize i = 0; i < n; i++) {
		unsigned u = c[i];
		if (u >= 0xD800 && u < 0xDC00 && i + 1 < n && c[i + 1] >= 0xDC00 && c[i + 1] < 0xE000)
			u = 0x10000 + ((u - 0xD800) << 10) + (c[++i] - 0xDC00);
		if (u < 0x80) {
			*p++ = (char)u;
		} else if (u < 0x800) {
			*p++ = (char)(0xC0 | u >> 6);
			*p++ = (char)(0x80 | (u & 0x3F));
		} else if (u < 0x10000) {
			*p++ = (char)(0xE0 | u >> 12);
			*p++ = (char)(0x80 | (u >> 6 & 0x3F));
			*p++ = (char)(0x80 | (u & 0x3F));
		} else {
			*p++ = (char)(0xF0 | u >> 18);
			*p++ = (char)(0x80 | (u >> 12 & 0x3F));
			*p++ = (char)(0x80 | (u >> 6 & 0x3F));
			*p++ = (char)(0x80 | (u & 0x3F));
		}
	}
	*p = 0;
	(*env)->ReleaseStringChars(env, s, c);
	return out;
}

/* UTF-8 -> Java string */
static jstring to_java(JNIEnv *env, const char *s)
{
	if (!s)
		return NULL;
	const unsigned char *b = (const unsigned char *)s;
	size_t len = strlen(s), n = 0;
	jchar *out = malloc((len + 1) * sizeof(jchar));
	for (size_t i = 0; i < len;) {
		unsigned u = b[i++];
		int more = u >= 0xF0 ? 3 : u >= 0xE0 ? 2 : u >= 0xC0 ? 1 : 0;
		if (more)
			u &= 0x3F >> more;
		else if (u >= 0x80)
			u = 0xFFFD;
		for (; more > 0 && i < len && (b[i] & 0xC0) == 0x80; more--)
			u = u << 6 | (b[i++] & 0x3F);
		if (more)
			u = 0xFFFD;
		if (u >= 0x10000) {
			u -= 0x10000;
			out[n++] = (jchar)(0xD800 + (u >> 10));
			u = 0xDC00 + (u & 0x3FF);
		}
		out[n++] = (jchar)u;
	}
	jstring r = (*env)->NewString(env, out, (jsize)n);
	free(out);
	return r;
}

/* lowercase hex MD5 of a + b (UTF-8), malloc'd */
static char *encrypt_passwd(const char *a, const char *b)
{
	size_t la = a ? strlen(a) : 0, lb = b ? strlen(b) : 0;
	char *in = malloc(la + lb + 1), *hex = malloc(33);
	unsigned char md[EVP_MAX_MD_SIZE];
	unsigned int mdlen = 0;
	memcpy(in, a ? a : "", la);
	memcpy(in + la, b ? b : "", lb);
	EVP_Digest(in, la + lb, md, &mdlen, EVP_md5(), NULL);
	for (unsigned int i = 0; i < mdlen; i++)
		sprintf(hex + 2 * i, "%02x", md[i]);
	hex[32] = 0;
	free(in);
	return hex;
}

/* keeps UokoSdk for callbacks from request threads (FindClass there can't see the app's loader) */
static void keep_class(JNIEnv *env, jclass clazz)
{
	pthread_mutex_lock(&lock);
	if (!sdk_class || !(*env)->IsSameObject(env, sdk_class, clazz)) {
		/* an older ref is left alive: a request thread may still hold it */
		sdk_class = (*env)->NewGlobalRef(env, clazz);
		callback_method = (*env)->GetStaticMethodID(env, clazz, "Callback", "(IIILjava/lang/String;)V");
	}
	pthread_mutex_unlock(&lock);
}

static void callback(int event, int status_code, int err, const char *errmsg)
{
	JNIEnv *env;
	if (!event || (*jvm)->AttachCurrentThread(jvm, (void **)&env, NULL) != JNI_OK)
		return;
	pthread_mutex_lock(&lock);
	jclass clazz = sdk_class;
	jmethodID m = callback_method;
	pthread_mutex_unlock(&lock);
	jstring msg = to_java(env, errmsg ? errmsg : "");
	(*env)->CallStaticVoidMethod(env, clazz, m, event, status_code, err, msg);
	if ((*env)->ExceptionCheck(env)) {
		(*env)->ExceptionDescribe(env);
		(*env)->ExceptionClear(env);
	}
	(*jvm)->DetachCurrentThread(jvm);
}

/* what a successful answer does to the session */
enum { KEEP, LOGIN, NEW_PASSWORD, PROFILE };

typedef struct {
	int ok_event, err_event, on_ok, user_id;
	const char *path;
	char *body, *hash;
} request_t;

/* appends name=value (value escaped) to a form body */
static void form_add(char **body, const char *name, const char *value)
{
	char *v = curl_easy_escape(NULL, value ? value : "", 0);
	size_t len = *body ? strlen(*body) : 0;
	*body = realloc(*body, len + strlen(name) + strlen(v) + 3);
	sprintf(*body + len, "%s%s=%s", len ? "&" : "", name, v);
	curl_free(v);
}

static void form_add_int(char **body, const char *name, int value)
{
	char v[16];
	snprintf(v, sizeof(v), "%d", value);
	form_add(body, name, v);
}

static size_t collect(char *data, size_t size, size_t n, void *userp)
{
	char **buf = userp;
	size_t len = *buf ? strlen(*buf) : 0;
	*buf = realloc(*buf, len + size * n + 1);
	memcpy(*buf + len, data, size * n);
	(*buf)[len + size * n] = 0;
	return size * n;
}

/* session user from the backend's JSON; password and isLogin are set by the caller */
static void user_from_json(user_t *u, const cJSON *data)
{
	for (size_t i = 0; i < NFIELDS; i++) {
		if (!FIELDS[i].json)
			continue;
		const cJSON *v = cJSON_GetObjectItemCaseSensitive(data, FIELDS[i].name);
		if (FIELDS[i].type == T_STR)
			set_str(STR_AT(u, i), cJSON_IsString(v) ? v->valuestring : NULL);
		else if (FIELDS[i].type == T_BOOL)
			*INT_AT(u, i) = cJSON_IsTrue(v);
		else if (cJSON_IsNumber(v))
			*INT_AT(u, i) = v->valueint;
	}
}

static void *run_request(void *arg)
{
	request_t *r = arg;
	char *url = NULL, *answer = NULL;
	long status = 0;
	pthread_mutex_lock(&lock);
	if (server_url) {
		url = malloc(strlen(server_url) + strlen(r->path) + 1);
		sprintf(url, "%s%s", server_url, r->path);
	}
	pthread_mutex_unlock(&lock);

	CURL *curl = curl_easy_init();
	CURLcode rc = CURLE_URL_MALFORMAT;
	if (curl && url) {
		curl_easy_setopt(curl, CURLOPT_URL, url);
		curl_easy_setopt(curl, CURLOPT_POSTFIELDS, r->body ? r->body : "");
		curl_easy_setopt(curl, CURLOPT_WRITEFUNCTION, collect);
		curl_easy_setopt(curl, CURLOPT_WRITEDATA, &answer);
		curl_easy_setopt(curl, CURLOPT_NOSIGNAL, 1L);
		curl_easy_setopt(curl, CURLOPT_CONNECTTIMEOUT, 10L);
		curl_easy_setopt(curl, CURLOPT_TIMEOUT, 30L);
		rc = curl_easy_perform(curl);
		curl_easy_getinfo(curl, CURLINFO_RESPONSE_CODE, &status);
	}
	if (curl)
		curl_easy_cleanup(curl);

	if (rc != CURLE_OK) {
		callback(r->err_event, 0, rc, curl_easy_strerror(rc));
	} else if (status != 200) {
		callback(r->err_event, (int)status, -1, "");
	} else {
		cJSON *json = cJSON_Parse(answer ? answer : "");
		const cJSON *code = cJSON_GetObjectItemCaseSensitive(json, "code");
		const cJSON *message = cJSON_GetObjectItemCaseSensitive(json, "message");
		const cJSON *data = cJSON_GetObjectItemCaseSensitive(json, "data");
		const char *msg = cJSON_IsString(message) ? message->valuestring : "";
		if (!cJSON_IsNumber(code)) {
			callback(r->err_event, (int)status, -1, msg);
		} else if (code->valueint != 0) {
			callback(r->err_event, (int)status, code->valueint, msg);
		} else {
			pthread_mutex_lock(&lock);
			if (r->on_ok == LOGIN && cJSON_IsObject(data)) {
				user_clear(&session);
				user_from_json(&session, data);
				session.password = strdup(r->hash);
				session.isLogin = 1;
			} else if (session.isLogin && session.userId == r->user_id) {
				/* a password or profile answer still for the user logged in */
				if (r->on_ok == NEW_PASSWORD)
					set_str(&session.password, r->hash);
				else if (r->on_ok == PROFILE && cJSON_IsObject(data))
					user_from_json(&session, data);
			}
			pthread_mutex_unlock(&lock);
			if (r->ok_event)
				callback(r->ok_event, (int)status, 0, msg);
		}
		cJSON_Delete(json);
	}
	free(answer);
	free(url);
	free(r->body);
	free(r->hash);
	free(r);
	return NULL;
}

static int start_request(JNIEnv *env, jclass clazz, int ok_event, int err_event, int on_ok,
		int user_id, const char *path, char *body, char *hash)
{
	pthread_t t;
	request_t *r = malloc(sizeof(*r));
	*r = (request_t){ ok_event, err_event, on_ok, user_id, path, body, hash };
	keep_class(env, clazz);
	if (pthread_create(&t, NULL, run_request, r) != 0) {
		free(body);
		free(hash);
		free(r);
		return -1;
	}
	pthread_detach(t);
	return 0;
}

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *vm, void *reserved)
{
	jvm = vm;
	return JNI_VERSION_1_6;
}

JNIEXPORT jint JNICALL Java_com_velnevia_community_sdk_UokoSdk_ClInit(JNIEnv *env, jclass clazz)
{
	static int curl_ready;
	keep_class(env, clazz);
	pthread_mutex_lock(&lock);
	if (!curl_ready)
		curl_ready = curl_global_init(CURL_GLOBAL_DEFAULT) == CURLE_OK;
	user_clear(&session);
	pthread_mutex_unlock(&lock);
	return curl_ready ? 0 : -1;
}

JNIEXPORT jint JNICALL Java_com_velnevia_community_sdk_UokoSdk_ClStop(JNIEnv *env, jclass clazz)
{
	pthread_mutex_lock(&lock);
	user_clear(&session);
	free(server_url);
	server_url = NULL;
	pthread_mutex_unlock(&lock);
	return 0;
}

JNIEXPORT void JNICALL Java_com_velnevia_community_sdk_UokoSdk_ClSetServerUrl(JNIEnv *env, jclass clazz,
		jstring url)
{
	char *u = from_java(env, url);
	size_t len = u ? strlen(u) : 0;
	while (len > 0 && u[len - 1] == '/')
		u[--len] = 0;
	pthread_mutex_lock(&lock);
	free(server_url);
	server_url = u;
	pthread_mutex_unlock(&lock);
}

/* login and auto-login send the same; auto-login's password is the stored hash */
static jint login(JNIEnv *env, jclass clazz, const char *path, jstring mobile, jstring password, int hashed)
{
	char *phone = from_java(env, mobile), *pass = from_java(env, password), *body = NULL;
	char *hash = hashed ? strdup(pass ? pass : "") : encrypt_passwd(phone, pass);
	form_add(&body, "phone", phone);
	form_add(&body, "password", hash);
	free(phone);
	free(pass);
	return start_request(env, clazz, UE_LOGIN_OK, UE_LOGIN_ERROR, LOGIN, 0, path, body, hash);
}

JNIEXPORT jint JNICALL Java_com_velnevia_community_sdk_UokoSdk_ClUserAutoLogin(JNIEnv *env, jclass clazz,
		jstring mobile, jstring pwd_md5)
{
	return login(env, clazz, "/api/account/autologin", mobile, pwd_md5, 1);
}

JNIEXPORT jint JNICALL Java_com_velnevia_community_sdk_UokoSdk_ClUserLogin(JNIEnv *env, jclass clazz,
		jstring mobile, jstring password)
{
	return login(env, clazz, "/api/account/login", mobile, password, 0);
}

JNIEXPORT void JNICALL Java_com_velnevia_community_sdk_UokoSdk_ClUserLogout(JNIEnv *env, jclass clazz)
{
	pthread_mutex_lock(&lock);
	user_clear(&session);
	pthread_mutex_unlock(&lock);
}

/* register and forget send the phone, the password's hash and the 6-digit code; register adds the region */
static jint with_code(JNIEnv *env, jclass clazz, int ok_event, int err_event, const char *path,
		jstring mobile, jstring password, jint code, int has_region, jint region)
{
	char *phone = from_java(env, mobile), *pass = from_java(env, password), *body = NULL;
	char *hash = encrypt_passwd(phone, pass), digits[16];
	snprintf(digits, sizeof(digits), "%06d", (int)code);
	form_add(&body, "phone", phone);
	form_add(&body, "password", hash);
	form_add(&body, "code", digits);
	if (has_region)
		form_add_int(&body, "region", region);
	free(phone);
	free(pass);
	return start_request(env, clazz, ok_event, err_event, LOGIN, 0, path, body, hash);
}

JNIEXPORT jint JNICALL Java_com_velnevia_community_sdk_UokoSdk_ClUserRegister(JNIEnv *env, jclass clazz,
		jstring mobile, jstring password, jint code, jint region)
{
	return with_code(env, clazz, UE_REGISTER_OK, UE_REGISTER_ERROR, "/api/account/register",
			mobile, password, code, 1, region);
}

JNIEXPORT jint JNICALL Java_com_velnevia_community_sdk_UokoSdk_ClUserForgetPassword(JNIEnv *env,
		jclass clazz, jstring mobile, jstring password, jint code)
{
	return with_code(env, clazz, UE_FORGET_PASSWORD_OK, UE_FORGET_PASSWORD_ERROR, "/api/account/forget",
			mobile, password, code, 0, 0);
}

/* the new password for the user logged in; non-zero when there is none */
JNIEXPORT jint JNICALL Java_com_velnevia_community_sdk_UokoSdk_ClUserChangePassword(JNIEnv *env,
		jclass clazz, jstring newpass)
{
	char *pass = from_java(env, newpass), *body = NULL, *hash = NULL;
	int user_id = 0;
	pthread_mutex_lock(&lock);
	if (session.isLogin) {
		user_id = session.userId;
		hash = encrypt_passwd(session.phone, pass);
		form_add_int(&body, "userId", user_id);
		form_add(&body, "token", session.token);
		form_add(&body, "password", hash);
	}
	pthread_mutex_unlock(&lock);
	free(pass);
	if (!hash)
		return -1;
	return start_request(env, clazz, UE_CHANGE_PASSWORD_OK, UE_CHANGE_PASSWORD_ERROR, NEW_PASSWORD,
			user_id, "/api/account/password", body, hash);
}

JNIEXPORT jstring JNICALL Java_com_velnevia_community_sdk_UokoSdk_ClGetEncryptPasswd(JNIEnv *env,
		jclass clazz, jstring pass, jstring user)
{
	char *a = from_java(env, pass), *b = from_java(env, user), *hash = encrypt_passwd(a, b);
	jstring r = to_java(env, hash);
	free(a);
	free(b);
	free(hash);
	return r;
}

static const char *jni_sig(int type)
{
	return type == T_STR ? "Ljava/lang/String;" : type == T_BOOL ? "Z" : "I";
}

/* a new sdk.UserInfo with the session user (isLogin false when logged out) */
JNIEXPORT jobject JNICALL Java_com_velnevia_community_sdk_UokoSdk_ClGetUserInfo(JNIEnv *env, jclass clazz)
{
	jclass cls = (*env)->FindClass(env, "com/velnevia/community/sdk/UserInfo");
	if (!cls)
		return NULL;
	jobject info = (*env)->NewObject(env, cls, (*env)->GetMethodID(env, cls, "<init>", "()V"));
	if (!info)
		return NULL;
	pthread_mutex_lock(&lock);
	for (size_t i = 0; i < NFIELDS; i++) {
		jfieldID f = (*env)->GetFieldID(env, cls, FIELDS[i].name, jni_sig(FIELDS[i].type));
		if (FIELDS[i].type == T_STR) {
			jstring s = to_java(env, *STR_AT(&session, i));
			(*env)->SetObjectField(env, info, f, s);
			if (s)
				(*env)->DeleteLocalRef(env, s);
		} else if (FIELDS[i].type == T_BOOL) {
			(*env)->SetBooleanField(env, info, f, *INT_AT(&session, i) ? JNI_TRUE : JNI_FALSE);
		} else {
			(*env)->SetIntField(env, info, f, *INT_AT(&session, i));
		}
	}
	pthread_mutex_unlock(&lock);
	return info;
}

/* profile fields the app may change; the session takes them at once, then the backend's answer */
static const char *PROFILE_FIELDS[] = { "nickName", "sex", "birthday", "job", "company", "headImageUrl", "cityId" };

JNIEXPORT jint JNICALL Java_com_velnevia_community_sdk_UokoSdk_ClUpdateUserInfo(JNIEnv *env, jclass clazz,
		jobject info)
{
	jclass cls = (*env)->GetObjectClass(env, info);
	char *body = NULL;
	int user_id = 0;
	pthread_mutex_lock(&lock);
	if (session.isLogin) {
		user_id = session.userId;
		form_add_int(&body, "userId", user_id);
		form_add(&body, "token", session.token);
		for (size_t p = 0; p < sizeof(PROFILE_FIELDS) / sizeof(PROFILE_FIELDS[0]); p++) {
			size_t i = 0;
			while (strcmp(FIELDS[i].name, PROFILE_FIELDS[p]))
				i++;
			jfieldID f = (*env)->GetFieldID(env, cls, FIELDS[i].name, jni_sig(FIELDS[i].type));
			if (FIELDS[i].type == T_STR) {
				jstring s = (*env)->GetObjectField(env, info, f);
				char *v = from_java(env, s);
				free(*STR_AT(&session, i));
				*STR_AT(&session, i) = v;
				form_add(&body, FIELDS[i].name, v);
			} else {
				*INT_AT(&session, i) = (*env)->GetIntField(env, info, f);
				form_add_int(&body, FIELDS[i].name, *INT_AT(&session, i));
			}
		}
	}
	pthread_mutex_unlock(&lock);
	if (!body)
		return -1;
	return start_request(env, clazz, 0, 0, PROFILE, user_id, "/api/account/update", body, NULL);
}

JNIEXPORT jint JNICALL Java_com_velnevia_community_sdk_UokoSdk_ClUserVerificationCode(JNIEnv *env,
		jclass clazz, jstring mobile, jint type)
{
	char *phone = from_java(env, mobile), *body = NULL;
	form_add(&body, "phone", phone);
	form_add_int(&body, "type", type);
	free(phone);
	return start_request(env, clazz, UE_VERIFICATION_CODE_OK, UE_VERIFICATION_CODE_ERROR, KEEP, 0,
			"/api/account/code", body, NULL);
}
