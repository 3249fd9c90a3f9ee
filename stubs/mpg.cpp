// Stand-in for the native Cytebex engine, which can't be had here: the MPG queue, with the
// natives of MpgTransApp, on the transactional engine of transapp.cpp. See ../shared/standin.md.
#include "cytebex.h"
#include "com_cytebex_rapid_mpg_MpgTransApp.h"

using namespace cytebex;

JNIEXPORT jlong JNICALL Java_com_cytebex_rapid_mpg_MpgTransApp_create(JNIEnv*, jobject)
{
	return newHandle(std::make_shared<TransApp>());
}

JNIEXPORT void JNICALL Java_com_cytebex_rapid_mpg_MpgTransApp_destroy(JNIEnv*, jobject,
	jlong handle)
{
	freeHandle(handle);
}

JNIEXPORT void JNICALL Java_com_cytebex_rapid_mpg_MpgTransApp_setMembers(JNIEnv*, jobject,
	jlong handle, jboolean verifyOnly, jboolean watch, jint answerMode, jboolean defaultInterface)
{
	get<TransApp>(handle)->setMembers(verifyOnly, watch, answerMode, defaultInterface);
}

JNIEXPORT jboolean JNICALL Java_com_cytebex_rapid_mpg_MpgTransApp_startJob(JNIEnv* env, jobject,
	jlong handle, jstring job, jstring inputRec, jstring answerFile)
{
	return guard(env, [&] {
		std::shared_ptr<TransApp> app = get<TransApp>(handle);
		app->readJob(MPG_EXCEPTION, str(env, job));
		std::string answers = str(env, answerFile), record = str(env, inputRec);
		if (!answers.empty())
			readLines(answers);
		app->input = record.empty() ? Items() : app->inputItems(record);
		return (jboolean) (app->running = true);
	});
}

JNIEXPORT jboolean JNICALL Java_com_cytebex_rapid_mpg_MpgTransApp_queueRecord(JNIEnv*, jobject,
	jlong handle)
{
	std::shared_ptr<TransApp> app = get<TransApp>(handle);
	if (!app->checkRunning("queueRecord"))
		return JNI_FALSE;
	app->queued.push_back(app->input);
	app->input.clear();
	return JNI_TRUE;
}

JNIEXPORT jboolean JNICALL Java_com_cytebex_rapid_mpg_MpgTransApp_processQueue(JNIEnv*, jobject,
	jlong handle)
{
	std::shared_ptr<TransApp> app = get<TransApp>(handle);
	bool any = !app->queued.empty();
	for (const Items& items : app->queued)
		app->results.push_back(app->process(items));
	app->queued.clear();
	return any;
}

JNIEXPORT jboolean JNICALL Java_com_cytebex_rapid_mpg_MpgTransApp_getNextRecord(JNIEnv*, jobject,
	jlong handle)
{
	std::shared_ptr<TransApp> app = get<TransApp>(handle);
	app->result.clear();
	if (app->results.empty())
		return JNI_FALSE;
	app->result = app->results.front();
	app->results.pop_front();
	return JNI_TRUE;
}

JNIEXPORT jstring JNICALL Java_com_cytebex_rapid_mpg_MpgTransApp_getRevision(JNIEnv* env, jobject,
	jlong)
{
	return jstr(env, REVISION);
}

JNIEXPORT void JNICALL Java_com_cytebex_rapid_mpg_MpgTransApp_endJob(JNIEnv*, jobject,
	jlong handle)
{
	std::shared_ptr<TransApp> app = get<TransApp>(handle);
	app->running = false;
	app->queued.clear();
	app->results.clear();
}

JNIEXPORT jstring JNICALL Java_com_cytebex_rapid_mpg_MpgTransApp_getData(JNIEnv* env, jobject,
	jlong handle, jstring name)
{
	return jstr(env, itemOf(get<TransApp>(handle)->result, str(env, name)));
}
