// Stand-in for the native Cytebex engine, which can't be had here: the record pipe between a
// loading and an unloading thread, with the natives of CytebexDbThreadPipe. See
// ../shared/standin.md.
#include "cytebex.h"
#include "com_cytebex_rapid_common_CytebexDbThreadPipe.h"

#include <chrono>

namespace cytebex {

void PipeDb::load(const std::string& text)
{
	std::unique_lock<std::mutex> lock(mutex);
	changed.wait_for(lock, std::chrono::milliseconds(timeOut),
		[&] { return unloadComplete || (int) queue.size() < size; });
	if (unloadComplete)
		return;
	if ((int) queue.size() >= size)
		fail(TIMEOUT, "pipe " + name + " stayed full for " + std::to_string(timeOut) + " ms");
	queue.push_back(text);
	changed.notify_all();
}

bool PipeDb::unload()
{
	std::unique_lock<std::mutex> lock(mutex);
	if (!changed.wait_for(lock, std::chrono::milliseconds(timeOut),
		[&] { return !queue.empty() || loadComplete || eof; })) {
		eof = eof || autoEof;
		return false;
	}
	if (queue.empty())
		return false;
	recordNumber = unloaded++;
	assign(queue.front());
	queue.pop_front();
	changed.notify_all();
	return true;
}

void PipeDb::set(bool& flag)
{
	std::lock_guard<std::mutex> lock(mutex);
	flag = true;
	if (unloadComplete)
		queue.clear();
	changed.notify_all();
}

} // namespace cytebex

using namespace cytebex;

static std::shared_ptr<PipeDb> pipe(jlong handle)
{
	return get<PipeDb>(handle);
}

JNIEXPORT jlong JNICALL Java_com_cytebex_rapid_common_CytebexDbThreadPipe_createWithFormat(
	JNIEnv* env, jobject, jstring name, jlong formatHandle)
{
	return newHandle(newDb(std::make_shared<PipeDb>(), env, nullptr, name, formatHandle, 0));
}

JNIEXPORT jlong JNICALL Java_com_cytebex_rapid_common_CytebexDbThreadPipe_createWithPWFields(
	JNIEnv* env, jobject, jstring name, jlong pwFieldsHandle)
{
	return newHandle(newDb(std::make_shared<PipeDb>(), env, nullptr, name, 0, pwFieldsHandle));
}

JNIEXPORT void JNICALL Java_com_cytebex_rapid_common_CytebexDbThreadPipe_destroy(JNIEnv*, jobject,
	jlong handle)
{
	freeHandle(handle);
}

JNIEXPORT jint JNICALL Java_com_cytebex_rapid_common_CytebexDbThreadPipe_getPipeSize(JNIEnv*,
	jobject, jlong handle)
{
	return pipe(handle)->size;
}

JNIEXPORT void JNICALL Java_com_cytebex_rapid_common_CytebexDbThreadPipe_setPipeSize(JNIEnv* env,
	jobject, jlong handle, jint size)
{
	guard(env, [&] {
		if (size < 1)
			fail(INVALIDVALUE, "pipe size " + std::to_string(size));
		pipe(handle)->size = size;
	});
}

JNIEXPORT jint JNICALL Java_com_cytebex_rapid_common_CytebexDbThreadPipe_getPipeTimeOut(JNIEnv*,
	jobject, jlong handle)
{
	return pipe(handle)->timeOut;
}

JNIEXPORT void JNICALL Java_com_cytebex_rapid_common_CytebexDbThreadPipe_setPipeTimeOut(
	JNIEnv* env, jobject, jlong handle, jint timeOut)
{
	guard(env, [&] {
		if (timeOut < 0)
			fail(INVALIDVALUE, "time out " + std::to_string(timeOut));
		pipe(handle)->timeOut = timeOut;
	});
}

JNIEXPORT jboolean JNICALL Java_com_cytebex_rapid_common_CytebexDbThreadPipe_fireTimeOutEvent(
	JNIEnv*, jobject, jlong handle)
{
	std::shared_ptr<PipeDb> p = pipe(handle);
	if (!p->autoEof)
		return JNI_TRUE;
	p->set(p->eof);
	return JNI_FALSE;
}

JNIEXPORT void JNICALL Java_com_cytebex_rapid_common_CytebexDbThreadPipe_loadRecord(JNIEnv* env,
	jobject, jlong handle, jstring record)
{
	guard(env, [&] { pipe(handle)->load(str(env, record)); });
}

JNIEXPORT void JNICALL Java_com_cytebex_rapid_common_CytebexDbThreadPipe_setLoadRecordComplete(
	JNIEnv*, jobject, jlong handle)
{
	pipe(handle)->set(pipe(handle)->loadComplete);
}

JNIEXPORT jboolean JNICALL Java_com_cytebex_rapid_common_CytebexDbThreadPipe_unloadRecord(JNIEnv*,
	jobject, jlong handle, jstring)
{
	return pipe(handle)->unload();
}

JNIEXPORT void JNICALL Java_com_cytebex_rapid_common_CytebexDbThreadPipe_setUnloadRecordComplete(
	JNIEnv*, jobject, jlong handle)
{
	pipe(handle)->set(pipe(handle)->unloadComplete);
}

JNIEXPORT void JNICALL Java_com_cytebex_rapid_common_CytebexDbThreadPipe_setEof(JNIEnv*, jobject,
	jlong handle)
{
	pipe(handle)->set(pipe(handle)->eof);
}

JNIEXPORT void JNICALL Java_com_cytebex_rapid_common_CytebexDbThreadPipe_setAutoEof(JNIEnv*,
	jobject, jlong handle, jboolean autoEof)
{
	pipe(handle)->autoEof = autoEof;
}

JNIEXPORT jboolean JNICALL Java_com_cytebex_rapid_common_CytebexDbThreadPipe_getAutoEof(JNIEnv*,
	jobject, jlong handle)
{
	return pipe(handle)->autoEof;
}

JNIEXPORT void JNICALL Java_com_cytebex_rapid_common_CytebexDbThreadPipe_setReadTimeOutResult(
	JNIEnv*, jobject, jlong handle, jint result)
{
	pipe(handle)->readTimeOutResult = result;
}

JNIEXPORT jint JNICALL Java_com_cytebex_rapid_common_CytebexDbThreadPipe_getReadTimeOutResult(
	JNIEnv*, jobject, jlong handle)
{
	return pipe(handle)->readTimeOutResult;
}

JNIEXPORT jlong JNICALL Java_com_cytebex_rapid_common_CytebexDbThreadPipe_getCytebexDb(JNIEnv*,
	jobject, jlong handle)
{
	return newHandle(pipe(handle));
}
