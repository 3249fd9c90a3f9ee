// Stand-in for the native Cytebex engine, which can't be had here: the transactional engines,
// with the natives of CytebexTransApp, AceTransApp and DtrTransApp. Items pass through by name;
// no engine rules are applied. See ../shared/standin.md.
#include "cytebex.h"
#include "com_cytebex_rapid_common_CytebexTransApp.h"
#include "com_cytebex_rapid_ace_AceTransApp.h"
#include "com_cytebex_rapid_dtr_DtrTransApp.h"

#include <fstream>

namespace cytebex {

Items TransApp::process(const Items& items) const
{
	Items in = items;
	for (const Item& field : inputFields)
		in.insert(Items::value_type(field.name, field.defaultValue));
	Items out = outputFields.empty() ? in : Items();
	for (const Item& field : outputFields)
		out[field.name] = itemOf(in, field.name, field.defaultValue);
	for (const PWOutput& pw : pwOutputs)
		out[pw.name] = pwValue(pw, in);
	return out;
}

void TransApp::readJob(const char* exceptionClass, const std::string& job)
{
	try {
		readLines(job);
	} catch (const Error& error) {
		jobFail(exceptionClass, "Job failed", error.detail);
	}
}

Items TransApp::inputItems(const std::string& record) const
{
	return inputFormat ? itemsOf(*inputFormat, record) : Items { { "RECORD", record } };
}

bool TransApp::startJob(const char* exceptionClass, const std::string& job,
	const std::string& inputFile, const std::string& outputFile)
{
	readJob(exceptionClass, job);
	input.clear();
	output.clear();
	if (inputFile.empty() && outputFile.empty())
		return running = true;
	size_t errorsBefore = errors.size();
	int length = inputFormat ? inputFormat->recordLen() : 0;
	const Format* outLayout = outputFormat ? outputFormat.get() : inputFormat.get();
	std::vector<std::string> lines = readLines(inputFile);
	std::string written;
	for (size_t n = 0; n < lines.size(); n++) {
		std::string where = inputFile + " line " + std::to_string(n + 1);
		if (inputFormat && (int) lines[n].size() > length) {
			errors.push_back({ "Record longer than the input layout", where });
			continue;
		}
		if (inputFormat && (int) lines[n].size() < length)
			warnings.push_back({ "Record shorter than the input layout", where });
		Items out = process(inputItems(lines[n]));
		written += (outLayout ? layout(*outLayout, out) : out["RECORD"]) + "\n";
	}
	if (!verifyOnly) {
		std::ofstream file(outputFile);
		if (!(file << written))
			fail(NOFILE, "cannot write " + outputFile);
	}
	return errors.size() == errorsBefore;
}

bool TransApp::checkRunning(const std::string& call)
{
	if (!running)
		errors.push_back({ "No job running", call + " needs a started job" });
	return running;
}

} // namespace cytebex

using namespace cytebex;

static std::shared_ptr<TransApp> app(jlong handle)
{
	return get<TransApp>(handle);
}

static jstring message(JNIEnv* env, const Messages& messages, jint n, bool detail)
{
	if (n < 0 || n >= (jint) messages.size())
		return jstr(env, "");
	return jstr(env, detail ? messages[n].second : messages[n].first);
}

JNIEXPORT void JNICALL Java_com_cytebex_rapid_common_CytebexTransApp_setInputFormatFile(
	JNIEnv* env, jobject, jlong handle, jstring formatFile)
{
	guard(env, [&] { app(handle)->inputFormat = readFormatFile(str(env, formatFile)); });
}

JNIEXPORT void JNICALL Java_com_cytebex_rapid_common_CytebexTransApp_setOutputFormatFile(
	JNIEnv* env, jobject, jlong handle, jstring formatFile)
{
	guard(env, [&] { app(handle)->outputFormat = readFormatFile(str(env, formatFile)); });
}

JNIEXPORT void JNICALL Java_com_cytebex_rapid_common_CytebexTransApp_setInputDefinitionFile(
	JNIEnv* env, jobject, jlong handle, jstring defFile)
{
	guard(env, [&] {
		std::vector<Item> fields;
		readDefinitions(str(env, defFile), [&](const std::vector<std::string>& parts) {
			int number = 0;
			if (parts.size() < 2 || parts[0].empty() || !toInt(parts[1], number)
				|| (parts.size() > 2 && !toInt(parts[2], number)))
				return false;
			fields.push_back(Item { parts[0], parts.size() > 3 ? parts[3] : "" });
			return true;
		});
		std::vector<Item>& inputFields = app(handle)->inputFields;
		inputFields.insert(inputFields.end(), fields.begin(), fields.end());
	});
}

JNIEXPORT void JNICALL Java_com_cytebex_rapid_common_CytebexTransApp_addInputField(JNIEnv* env,
	jobject, jlong handle, jstring item, jint, jint, jstring defaultValue)
{
	app(handle)->inputFields.push_back(Item { str(env, item), str(env, defaultValue) });
}

JNIEXPORT void JNICALL Java_com_cytebex_rapid_common_CytebexTransApp_addOutputField(JNIEnv* env,
	jobject, jlong handle, jstring item, jint, jint, jstring defaultValue)
{
	app(handle)->outputFields.push_back(Item { str(env, item), str(env, defaultValue) });
}

JNIEXPORT void JNICALL Java_com_cytebex_rapid_common_CytebexTransApp_addPWField(JNIEnv* env,
	jobject, jlong handle, jstring field, jstring text, jint mode)
{
	addPWInput(app(handle)->pwOutputs, str(env, field), PWInput { str(env, text), mode, DATABASE },
		false);
}

JNIEXPORT void JNICALL Java_com_cytebex_rapid_common_CytebexTransApp_concatPWField(JNIEnv* env,
	jobject, jlong handle, jstring field, jstring text, jint mode, jint)
{
	guard(env, [&] { addPWInput(app(handle)->pwOutputs, str(env, field),
		PWInput { str(env, text), mode, DATABASE }, true); });
}

JNIEXPORT void JNICALL Java_com_cytebex_rapid_common_CytebexTransApp_setNameFormat(JNIEnv*,
	jobject, jlong handle, jint nameFormat)
{
	app(handle)->nameFormat = nameFormat;
}

JNIEXPORT jboolean JNICALL Java_com_cytebex_rapid_common_CytebexTransApp_isJobRunning(JNIEnv*,
	jobject, jlong handle)
{
	return app(handle)->running;
}

JNIEXPORT jboolean JNICALL Java_com_cytebex_rapid_common_CytebexTransApp_processRecord(JNIEnv*,
	jobject, jlong handle)
{
	std::shared_ptr<TransApp> a = app(handle);
	if (!a->checkRunning("processRecord"))
		return JNI_FALSE;
	a->output = a->process(a->input);
	return JNI_TRUE;
}

JNIEXPORT void JNICALL Java_com_cytebex_rapid_common_CytebexTransApp_endJob(JNIEnv*, jobject,
	jlong handle)
{
	app(handle)->running = false;
}

JNIEXPORT jboolean JNICALL Java_com_cytebex_rapid_common_CytebexTransApp_setData(JNIEnv* env,
	jobject, jlong handle, jstring name, jstring value)
{
	std::shared_ptr<TransApp> a = app(handle);
	std::string item = str(env, name);
	if (!a->running || item.empty())
		return JNI_FALSE;
	a->input[item] = str(env, value);
	return JNI_TRUE;
}

JNIEXPORT jstring JNICALL Java_com_cytebex_rapid_common_CytebexTransApp_getData(JNIEnv* env,
	jobject, jlong handle, jstring name)
{
	return jstr(env, itemOf(app(handle)->output, str(env, name)));
}

JNIEXPORT void JNICALL Java_com_cytebex_rapid_common_CytebexTransApp_clearErrors(JNIEnv*, jobject,
	jlong handle)
{
	app(handle)->errors.clear();
}

JNIEXPORT jint JNICALL Java_com_cytebex_rapid_common_CytebexTransApp_getNumErrors(JNIEnv*, jobject,
	jlong handle)
{
	return (jint) app(handle)->errors.size();
}

JNIEXPORT jstring JNICALL Java_com_cytebex_rapid_common_CytebexTransApp_getStandardErrorMsg(
	JNIEnv* env, jobject, jlong handle, jint n)
{
	return message(env, app(handle)->errors, n, false);
}

JNIEXPORT jstring JNICALL Java_com_cytebex_rapid_common_CytebexTransApp_getDetailedErrorMsg(
	JNIEnv* env, jobject, jlong handle, jint n)
{
	return message(env, app(handle)->errors, n, true);
}

JNIEXPORT void JNICALL Java_com_cytebex_rapid_common_CytebexTransApp_clearWarnings(JNIEnv*,
	jobject, jlong handle)
{
	app(handle)->warnings.clear();
}

JNIEXPORT jint JNICALL Java_com_cytebex_rapid_common_CytebexTransApp_getNumWarnings(JNIEnv*,
	jobject, jlong handle)
{
	return (jint) app(handle)->warnings.size();
}

JNIEXPORT jstring JNICALL Java_com_cytebex_rapid_common_CytebexTransApp_getStandardWarningMsg(
	JNIEnv* env, jobject, jlong handle, jint n)
{
	return message(env, app(handle)->warnings, n, false);
}

JNIEXPORT jstring JNICALL Java_com_cytebex_rapid_common_CytebexTransApp_getDetailedWarningMsg(
	JNIEnv* env, jobject, jlong handle, jint n)
{
	return message(env, app(handle)->warnings, n, true);
}

JNIEXPORT void JNICALL Java_com_cytebex_rapid_common_CytebexTransApp_setVerifyOnly(JNIEnv*,
	jobject, jlong handle, jboolean verifyOnly)
{
	app(handle)->verifyOnly = verifyOnly;
}

JNIEXPORT void JNICALL Java_com_cytebex_rapid_common_CytebexTransApp_setWatch(JNIEnv*, jobject,
	jlong handle, jboolean watch)
{
	app(handle)->watch = watch;
}

JNIEXPORT void JNICALL Java_com_cytebex_rapid_common_CytebexTransApp_setAnswerMode(JNIEnv*,
	jobject, jlong handle, jint answerMode)
{
	app(handle)->answerMode = answerMode;
}

JNIEXPORT void JNICALL Java_com_cytebex_rapid_common_CytebexTransApp_setDefaultInterface(JNIEnv*,
	jobject, jlong handle, jboolean defaultInterface)
{
	app(handle)->defaultInterface = defaultInterface;
}

JNIEXPORT void JNICALL Java_com_cytebex_rapid_common_CytebexTransApp_setTimeoutPeriod(JNIEnv*,
	jobject, jlong handle, jint timeout)
{
	app(handle)->timeoutPeriod = timeout;
}

JNIEXPORT jlong JNICALL Java_com_cytebex_rapid_ace_AceTransApp_create(JNIEnv*, jobject)
{
	return newHandle(std::make_shared<TransApp>());
}

JNIEXPORT void JNICALL Java_com_cytebex_rapid_ace_AceTransApp_destroy(JNIEnv*, jobject,
	jlong handle)
{
	freeHandle(handle);
}

JNIEXPORT void JNICALL Java_com_cytebex_rapid_ace_AceTransApp_setMembers(JNIEnv*, jobject,
	jlong handle, jboolean verifyOnly, jboolean watch, jint answerMode, jboolean defaultInterface)
{
	app(handle)->setMembers(verifyOnly, watch, answerMode, defaultInterface);
}

JNIEXPORT jboolean JNICALL Java_com_cytebex_rapid_ace_AceTransApp_startJob(JNIEnv* env, jobject,
	jlong handle, jstring job, jstring input, jstring output)
{
	return guard(env, [&] { return (jboolean) app(handle)->startJob(ACE_EXCEPTION, str(env, job),
		str(env, input), str(env, output)); });
}

JNIEXPORT jstring JNICALL Java_com_cytebex_rapid_ace_AceTransApp_getRevision(JNIEnv* env, jobject,
	jlong)
{
	return jstr(env, REVISION);
}

JNIEXPORT jlong JNICALL Java_com_cytebex_rapid_dtr_DtrTransApp_create(JNIEnv*, jobject)
{
	return newHandle(std::make_shared<TransApp>());
}

JNIEXPORT void JNICALL Java_com_cytebex_rapid_dtr_DtrTransApp_destroy(JNIEnv*, jobject,
	jlong handle)
{
	freeHandle(handle);
}

JNIEXPORT void JNICALL Java_com_cytebex_rapid_dtr_DtrTransApp_setMembers(JNIEnv*, jobject,
	jlong handle, jboolean verifyOnly, jboolean watch, jint answerMode, jboolean defaultInterface)
{
	app(handle)->setMembers(verifyOnly, watch, answerMode, defaultInterface);
}

JNIEXPORT jboolean JNICALL Java_com_cytebex_rapid_dtr_DtrTransApp_startJob(JNIEnv* env, jobject,
	jlong handle, jstring job, jstring input, jstring output)
{
	return guard(env, [&] { return (jboolean) app(handle)->startJob(DTR_EXCEPTION, str(env, job),
		str(env, input), str(env, output)); });
}

JNIEXPORT jstring JNICALL Java_com_cytebex_rapid_dtr_DtrTransApp_getRevision(JNIEnv* env, jobject,
	jlong)
{
	return jstr(env, REVISION);
}
