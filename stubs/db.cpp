// Stand-in for the native Cytebex engine, which can't be had here: databases, with the natives
// of CytebexDb. See ../shared/standin.md.
#include "cytebex.h"
#include "com_cytebex_rapid_common_CytebexDb.h"

namespace cytebex {

Db::~Db()
{
	if (self)
		currentEnv()->DeleteWeakGlobalRef(self);
}

const Format& Db::layout() const
{
	return pwFields ? *pwFields->format : *format;
}

void Db::assign(const std::string& text)
{
	record = text;
	if (pwFields)
		pwFields->compute(record);
}

std::shared_ptr<Db> newDb(std::shared_ptr<Db> db, JNIEnv* env, jobject self, jstring name,
	jlong formatHandle, jlong pwFieldsHandle)
{
	db->name = str(env, name);
	if (formatHandle)
		db->format = get<Format>(formatHandle);
	else
		db->pwFields = get<PWFields>(pwFieldsHandle);
	db->self = env->NewWeakGlobalRef(self);
	return db;
}

} // namespace cytebex

using namespace cytebex;

JNIEXPORT jlong JNICALL Java_com_cytebex_rapid_common_CytebexDb_createWithFormat(JNIEnv* env,
	jobject self, jstring name, jlong formatHandle)
{
	return newHandle(newDb(std::make_shared<Db>(), env, self, name, formatHandle, 0));
}

JNIEXPORT jlong JNICALL Java_com_cytebex_rapid_common_CytebexDb_createWithPWFields(JNIEnv* env,
	jobject self, jstring name, jlong pwFieldsHandle)
{
	return newHandle(newDb(std::make_shared<Db>(), env, self, name, 0, pwFieldsHandle));
}

JNIEXPORT void JNICALL Java_com_cytebex_rapid_common_CytebexDb_destroy(JNIEnv*, jobject,
	jlong handle)
{
	freeHandle(handle);
}

JNIEXPORT jstring JNICALL Java_com_cytebex_rapid_common_CytebexDb_getDbName(JNIEnv* env, jobject,
	jlong handle)
{
	return jstr(env, get<Db>(handle)->name);
}

JNIEXPORT jint JNICALL Java_com_cytebex_rapid_common_CytebexDb_getNumFields(JNIEnv*, jobject,
	jlong handle)
{
	return (jint) get<Db>(handle)->layout().fields.size();
}

JNIEXPORT jint JNICALL Java_com_cytebex_rapid_common_CytebexDb_getNumRecords(JNIEnv*, jobject,
	jlong handle)
{
	return (jint) get<Db>(handle)->numRecords;
}

JNIEXPORT jint JNICALL Java_com_cytebex_rapid_common_CytebexDb_getRecordLen(JNIEnv*, jobject,
	jlong handle)
{
	return get<Db>(handle)->layout().recordLen();
}

JNIEXPORT jlong JNICALL Java_com_cytebex_rapid_common_CytebexDb_getRecordNumber(JNIEnv*, jobject,
	jlong handle)
{
	return get<Db>(handle)->recordNumber;
}

JNIEXPORT jstring JNICALL Java_com_cytebex_rapid_common_CytebexDb_getRecord(JNIEnv* env, jobject,
	jlong handle)
{
	return jstr(env, get<Db>(handle)->record);
}

JNIEXPORT jstring JNICALL Java_com_cytebex_rapid_common_CytebexDb_getFieldDepInfo(JNIEnv* env,
	jobject, jlong handle, jint number)
{
	return guard(env, [&] { return jstr(env, get<Db>(handle)->layout().field(number).depInfo); });
}

JNIEXPORT jint JNICALL Java_com_cytebex_rapid_common_CytebexDb_getFieldLen(JNIEnv* env, jobject,
	jlong handle, jint number)
{
	return guard(env, [&] { return get<Db>(handle)->layout().field(number).len; });
}

JNIEXPORT jstring JNICALL Java_com_cytebex_rapid_common_CytebexDb_getFieldName(JNIEnv* env,
	jobject, jlong handle, jint number)
{
	return guard(env, [&] { return jstr(env, get<Db>(handle)->layout().field(number).name); });
}

JNIEXPORT jint JNICALL Java_com_cytebex_rapid_common_CytebexDb_getFieldPos(JNIEnv* env, jobject,
	jlong handle, jint number)
{
	return guard(env, [&] { return get<Db>(handle)->layout().field(number).pos; });
}

JNIEXPORT jint JNICALL Java_com_cytebex_rapid_common_CytebexDb_getFieldType(JNIEnv* env, jobject,
	jlong handle, jint number)
{
	return guard(env, [&] { return get<Db>(handle)->layout().field(number).type; });
}

JNIEXPORT void JNICALL Java_com_cytebex_rapid_common_CytebexDb_setNumRecords(JNIEnv* env, jobject,
	jlong handle, jlong numRecords)
{
	guard(env, [&] {
		if (numRecords < 0)
			fail(INVALIDVALUE, "number of records " + std::to_string(numRecords));
		get<Db>(handle)->numRecords = numRecords;
	});
}

JNIEXPORT void JNICALL Java_com_cytebex_rapid_common_CytebexDb_setRecord(JNIEnv* env, jobject,
	jlong handle, jstring record)
{
	guard(env, [&] {
		std::shared_ptr<Db> db = get<Db>(handle);
		std::string text = str(env, record);
		if ((int) text.size() > db->layout().recordLen())
			fail(INVALIDVALUE, "record of " + std::to_string(text.size()) + " characters, longer than "
				+ std::to_string(db->layout().recordLen()));
		db->assign(text);
	});
}
