// Stand-in for the native Cytebex engine, which can't be had here: the job app, with the natives
// of CytebexApp and DtrJobApp. A job passes the input database's records, mapped by field name,
// to the output database, calling the Java events; no engine rules are applied. See
// ../shared/standin.md.
#include "cytebex.h"
#include "com_cytebex_rapid_common_CytebexApp.h"
#include "com_cytebex_rapid_dtr_DtrJobApp.h"

#include <cstdarg>

using namespace cytebex;

namespace {

enum { VERIFYING, PREPROCESSING, PROCESSING, DONE };
enum { TITLE, DATA, PCTDONE };
const int OK = 0;

// An added database and a global reference to its Java object (none for a pipe's database).
typedef std::pair<std::shared_ptr<Db>, jobject> Added;

struct App : Db, JobSettings
{
	std::vector<Added> dbs;
	int state = VERIFYING;

	App()
	{
		format = std::make_shared<Format>();
	}
	~App()
	{
		for (Added& added : dbs)
			if (added.second)
				currentEnv()->DeleteGlobalRef(added.second);
	}
	std::vector<Added>::iterator find(const std::shared_ptr<Db>& db)
	{
		auto added = dbs.begin();
		while (added != dbs.end() && added->first != db)
			++added;
		return added;
	}
};

// Calls a Java method that returns an int; unwinds when it throws.
int callInt(JNIEnv* env, jobject target, const char* name, const char* signature, ...)
{
	jclass type = env->GetObjectClass(target);
	jmethodID method = env->GetMethodID(type, name, signature);
	env->DeleteLocalRef(type);
	va_list args;
	va_start(args, signature);
	jint result = env->CallIntMethodV(target, method, args);
	va_end(args);
	if (env->ExceptionCheck())
		throw JavaPending();
	return result;
}

struct Job
{
	JNIEnv* env;
	jobject self;
	App& app;
	std::string jobFile;

	[[noreturn]] void fail(const std::string& standard, const std::string& detail)
	{
		jstring s = jstr(env, standard), d = jstr(env, detail);
		callInt(env, self, "fireErrorMsgEvent", "(ILjava/lang/String;Ljava/lang/String;)I",
			app.answerMode, s, d);
		jobFail(DTR_EXCEPTION, standard, detail);
	}

	void event(const Added& db, const char* name)
	{
		if (db.second && callInt(env, db.second, name, "()I") != OK)
			fail("Job failed", std::string(name) + " of " + db.first->name + " returned an error");
	}

	void progress(int type, const std::string& value)
	{
		jstring title = jstr(env, jobFile), text = jstr(env, value);
		callInt(env, self, "fireProgressEvent", "(ILjava/lang/String;Ljava/lang/String;)I", type,
			title, text);
		env->DeleteLocalRef(title);
		env->DeleteLocalRef(text);
	}

	const Added& added(const std::string& name)
	{
		for (const Added& db : app.dbs)
			if (db.first->name == name)
				return db;
		fail("Job failed", "database '" + name + "' named in " + jobFile + " is not added");
	}

	void run()
	{
		app.state = VERIFYING;
		std::vector<std::string> lines;
		try {
			lines = readLines(jobFile);
		} catch (const Error& error) {
			fail("Job failed", error.detail);
		}
		std::string names[2];
		for (const std::string& line : lines)
			for (int n = 0; n < 2; n++) {
				std::string key = n == 0 ? "input=" : "output=";
				if (line.compare(0, key.size(), key) == 0)
					names[n] = trim(line.substr(key.size()));
			}
		Added in = added(names[0]);
		Added out = added(names[1]);
		if (app.verifyOnly) {
			app.state = DONE;
			return;
		}
		app.state = PREPROCESSING;
		event(in, "fireDbOpenEvent");
		event(out, "fireDbOpenEvent");
		progress(TITLE, jobFile);
		app.state = PROCESSING;
		auto inPipe = std::dynamic_pointer_cast<PipeDb>(in.first);
		auto outPipe = std::dynamic_pointer_cast<PipeDb>(out.first);
		jlong total = inPipe ? 0 : in.first->numRecords, written = 0;
		while (inPipe || written < total) {
			if (callInt(env, self, "fireCancelEvent", "()I") != OK)
				break;
			if (inPipe && !inPipe->unload())
				break;
			if (!inPipe) {
				in.first->recordNumber = written;
				event(in, "fireDbReadEvent");
			}
			std::string record = layout(out.first->layout(),
				itemsOf(in.first->layout(), in.first->record));
			if (outPipe) {
				try {
					outPipe->load(record);
				} catch (const Error& error) {
					fail(error.standard, error.detail);
				}
			} else {
				out.first->recordNumber = written;
				out.first->assign(record);
				event(out, "fireDbWriteEvent");
			}
			written++;
			progress(DATA, record);
			progress(PCTDONE, std::to_string(total ? written * 100 / total : 0));
		}
		if (outPipe)
			outPipe->set(outPipe->loadComplete);
		app.state = DONE;
		event(in, "fireDbCloseEvent");
		event(out, "fireDbCloseEvent");
		out.first->numRecords = written;
	}
};

} // namespace

JNIEXPORT void JNICALL Java_com_cytebex_rapid_common_CytebexApp_addCytebexDb(JNIEnv* env, jobject,
	jlong handle, jlong dbHandle)
{
	guard(env, [&] {
		std::shared_ptr<App> app = get<App>(handle);
		std::shared_ptr<Db> db = get<Db>(dbHandle);
		if (app->find(db) != app->dbs.end())
			fail(INUSE, "database " + db->name + " is already added");
		app->dbs.push_back(Added(db, db->self ? env->NewGlobalRef(db->self) : nullptr));
	});
}

JNIEXPORT void JNICALL Java_com_cytebex_rapid_common_CytebexApp_removeCytebexDb(JNIEnv* env,
	jobject, jlong handle, jlong dbHandle)
{
	guard(env, [&] {
		std::shared_ptr<App> app = get<App>(handle);
		std::shared_ptr<Db> db = get<Db>(dbHandle);
		auto added = app->find(db);
		if (added == app->dbs.end())
			fail(INVALIDVALUE, "database " + db->name + " is not added");
		if (added->second)
			env->DeleteGlobalRef(added->second);
		app->dbs.erase(added);
	});
}

JNIEXPORT jlong JNICALL Java_com_cytebex_rapid_dtr_DtrJobApp_create(JNIEnv*, jobject)
{
	return newHandle(std::make_shared<App>());
}

JNIEXPORT void JNICALL Java_com_cytebex_rapid_dtr_DtrJobApp_destroy(JNIEnv*, jobject, jlong handle)
{
	freeHandle(handle);
}

JNIEXPORT void JNICALL Java_com_cytebex_rapid_dtr_DtrJobApp_setMembers(JNIEnv*, jobject,
	jlong handle, jboolean verifyOnly, jboolean watch, jint answerMode, jboolean defaultInterface)
{
	get<App>(handle)->setMembers(verifyOnly, watch, answerMode, defaultInterface);
}

JNIEXPORT void JNICALL Java_com_cytebex_rapid_dtr_DtrJobApp_processJob(JNIEnv* env, jobject self,
	jlong handle, jstring jobFile)
{
	guard(env, [&] { Job { env, self, *get<App>(handle), str(env, jobFile) }.run(); });
}

JNIEXPORT jstring JNICALL Java_com_cytebex_rapid_dtr_DtrJobApp_getRevision(JNIEnv* env, jobject,
	jlong)
{
	return jstr(env, REVISION);
}

JNIEXPORT jint JNICALL Java_com_cytebex_rapid_dtr_DtrJobApp_getProcessState(JNIEnv*, jobject,
	jlong handle)
{
	return get<App>(handle)->state;
}
