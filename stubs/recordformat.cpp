// Stand-in for the native Cytebex engine, which can't be had here: the natives of
// CytebexDbRecordFormat and CytebexProgRecordFormat. See ../shared/standin.md.
#include "cytebex.h"
#include "com_cytebex_rapid_common_CytebexDbRecordFormat.h"
#include "com_cytebex_rapid_common_CytebexProgRecordFormat.h"

using namespace cytebex;

JNIEXPORT jlong JNICALL Java_com_cytebex_rapid_common_CytebexDbRecordFormat_create(JNIEnv* env,
	jobject, jstring recordDef)
{
	return guard(env, [&] { return newHandle(readFormatFile(str(env, recordDef))); });
}

JNIEXPORT void JNICALL Java_com_cytebex_rapid_common_CytebexDbRecordFormat_destroy(JNIEnv*,
	jobject, jlong handle)
{
	freeHandle(handle);
}

JNIEXPORT jint JNICALL Java_com_cytebex_rapid_common_CytebexDbRecordFormat_getNumFields(JNIEnv*,
	jobject, jlong handle)
{
	return (jint) get<Format>(handle)->fields.size();
}

JNIEXPORT jint JNICALL Java_com_cytebex_rapid_common_CytebexDbRecordFormat_getRecordLen(JNIEnv*,
	jobject, jlong handle)
{
	return get<Format>(handle)->recordLen();
}

JNIEXPORT jstring JNICALL Java_com_cytebex_rapid_common_CytebexDbRecordFormat_getFieldDepInfo(
	JNIEnv* env, jobject, jlong handle, jint number)
{
	return guard(env, [&] { return jstr(env, get<Format>(handle)->field(number).depInfo); });
}

JNIEXPORT jint JNICALL Java_com_cytebex_rapid_common_CytebexDbRecordFormat_getFieldLen(
	JNIEnv* env, jobject, jlong handle, jint number)
{
	return guard(env, [&] { return get<Format>(handle)->field(number).len; });
}

JNIEXPORT jstring JNICALL Java_com_cytebex_rapid_common_CytebexDbRecordFormat_getFieldName(
	JNIEnv* env, jobject, jlong handle, jint number)
{
	return guard(env, [&] { return jstr(env, get<Format>(handle)->field(number).name); });
}

JNIEXPORT jint JNICALL Java_com_cytebex_rapid_common_CytebexDbRecordFormat_getFieldPos(
	JNIEnv* env, jobject, jlong handle, jint number)
{
	return guard(env, [&] { return get<Format>(handle)->field(number).pos; });
}

JNIEXPORT jint JNICALL Java_com_cytebex_rapid_common_CytebexDbRecordFormat_getFieldType(
	JNIEnv* env, jobject, jlong handle, jint number)
{
	return guard(env, [&] { return get<Format>(handle)->field(number).type; });
}

JNIEXPORT jlong JNICALL Java_com_cytebex_rapid_common_CytebexProgRecordFormat_create(JNIEnv*,
	jobject)
{
	return newHandle(std::make_shared<Format>());
}

JNIEXPORT void JNICALL Java_com_cytebex_rapid_common_CytebexProgRecordFormat_destroy(JNIEnv*,
	jobject, jlong handle)
{
	freeHandle(handle);
}

JNIEXPORT void JNICALL Java_com_cytebex_rapid_common_CytebexProgRecordFormat_addField(JNIEnv* env,
	jobject, jlong handle, jstring name, jint type, jint length, jstring depInfo)
{
	guard(env, [&] { get<Format>(handle)->add(str(env, name), type, length, str(env, depInfo)); });
}
