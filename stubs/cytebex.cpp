// Stand-in for the native Cytebex engine, which can't be had here: handles, errors, strings and
// the record definition file reader shared by all the natives. See ../shared/standin.md.
#include "cytebex.h"

#include <fstream>

namespace cytebex {

const char* const APP_EXCEPTION = "com/cytebex/rapid/common/CytebexAppException";
const char* const ACE_EXCEPTION = "com/cytebex/rapid/ace/AceJobAppException";
const char* const DTR_EXCEPTION = "com/cytebex/rapid/dtr/DtrJobAppException";
const char* const MPG_EXCEPTION = "com/cytebex/rapid/mpg/MpgJobAppException";

static JavaVM* s_vm = nullptr;

void fail(int number, const std::string& detail)
{
	static const char* const standard[] = { "No error", "Not enough memory",
		"No database open", "Invalid field number", "Invalid value", "File not found",
		"Invalid format file", "In use", "System error", "Invalid pointwise field number",
		"Timed out" };
	throw Error { APP_EXCEPTION, number, standard[number], detail };
}

void jobFail(const char* exceptionClass, const std::string& standard, const std::string& detail)
{
	throw Error { exceptionClass, JOBFAILED, standard, detail };
}

void throwJava(JNIEnv* env, const Error& error)
{
	jclass type = env->FindClass(error.exceptionClass);
	jmethodID init = env->GetMethodID(type, "<init>", "(ILjava/lang/String;Ljava/lang/String;)V");
	jobject exception = env->NewObject(type, init, error.number, jstr(env, error.standard),
		jstr(env, error.detail));
	env->Throw(static_cast<jthrowable>(exception));
}

JNIEnv* currentEnv()
{
	JNIEnv* env = nullptr;
	s_vm->GetEnv(reinterpret_cast<void**>(&env), JNI_VERSION_1_8);
	return env;
}

jlong newHandle(std::shared_ptr<Object> object)
{
	return reinterpret_cast<jlong>(new std::shared_ptr<Object>(std::move(object)));
}

void freeHandle(jlong handle)
{
	delete reinterpret_cast<std::shared_ptr<Object>*>(handle);
}

std::string str(JNIEnv* env, jstring value)
{
	if (!value)
		return "";
	const char* chars = env->GetStringUTFChars(value, nullptr);
	std::string text(chars);
	env->ReleaseStringUTFChars(value, chars);
	return text;
}

jstring jstr(JNIEnv* env, const std::string& value)
{
	return env->NewStringUTF(value.c_str());
}

std::string rtrim(const std::string& text)
{
	return text.substr(0, text.find_last_not_of(" \t\r\n") + 1);
}

std::string trim(const std::string& text)
{
	std::string right = rtrim(text);
	return right.substr(std::min(right.find_first_not_of(" \t"), right.size()));
}

// Splits a definition line at commas into at most `most` trimmed parts.
static std::vector<std::string> split(const std::string& line, size_t most)
{
	std::vector<std::string> parts;
	size_t start = 0;
	for (size_t comma; parts.size() + 1 < most && (comma = line.find(',', start)) != std::string::npos;
		start = comma + 1)
		parts.push_back(trim(line.substr(start, comma - start)));
	parts.push_back(trim(line.substr(start)));
	return parts;
}

std::vector<std::string> readLines(const std::string& path)
{
	std::ifstream in(path);
	if (!in)
		fail(NOFILE, "cannot read " + path);
	std::vector<std::string> lines;
	for (std::string line; std::getline(in, line);)
		lines.push_back(line.substr(0, line.find_last_not_of('\r') + 1));
	return lines;
}

void readDefinitions(const std::string& path,
	const std::function<bool(const std::vector<std::string>&)>& each)
{
	std::vector<std::string> lines = readLines(path);
	for (size_t n = 0; n < lines.size(); n++) {
		if (trim(lines[n]).empty())
			continue;
		bool read = false;
		try {
			read = each(split(lines[n], 4));
		} catch (const Error&) {
		}
		if (!read)
			fail(INVALIDFORMATFILE, path + " line " + std::to_string(n + 1) + ": " + lines[n]);
	}
}

bool toInt(const std::string& text, int& value)
{
	try {
		size_t used = 0;
		value = std::stoi(text, &used);
		return used == text.size();
	} catch (const std::exception&) {
		return false;
	}
}

void Format::add(const std::string& name, int type, int len, const std::string& depInfo)
{
	if (type < 0 || type > 5 || len < 1)
		fail(INVALIDVALUE, "field " + name + ": type " + std::to_string(type) + ", length "
			+ std::to_string(len));
	fields.push_back(Field { name, type, len, recordLen(), depInfo });
}

const Field& Format::field(int number) const
{
	if (number < 0 || number >= (int) fields.size())
		fail(INVALIDFIELDNUM, "field number " + std::to_string(number));
	return fields[number];
}

int Format::recordLen() const
{
	return fields.empty() ? 0 : fields.back().pos + fields.back().len;
}

int Format::find(const std::string& name) const
{
	for (size_t n = 0; n < fields.size(); n++)
		if (fields[n].name == name)
			return (int) n;
	return -1;
}

std::string Format::text(const std::string& record, int number) const
{
	const Field& f = fields[number];
	return f.pos < (int) record.size() ? rtrim(record.substr(f.pos, f.len)) : "";
}

std::shared_ptr<Format> readFormatFile(const std::string& path)
{
	static const std::string types = "BCDLNP";
	auto format = std::make_shared<Format>();
	readDefinitions(path, [&](const std::vector<std::string>& parts) {
		int len = 0;
		if (parts.size() < 3 || parts[0].empty() || parts[1].size() != 1
			|| types.find(parts[1]) == std::string::npos || !toInt(parts[2], len) || len < 1)
			return false;
		format->add(parts[0], (int) types.find(parts[1]), len, parts.size() > 3 ? parts[3] : "");
		return true;
	});
	return format;
}

Items itemsOf(const Format& format, const std::string& record)
{
	Items items;
	for (size_t n = 0; n < format.fields.size(); n++)
		items[format.fields[n].name] = format.text(record, (int) n);
	return items;
}

std::string itemOf(const Items& items, const std::string& name, const std::string& fallback)
{
	auto item = items.find(name);
	return item == items.end() ? fallback : item->second;
}

std::string layout(const Format& format, const Items& items)
{
	std::string record;
	for (const Field& f : format.fields) {
		std::string text = itemOf(items, f.name);
		text.resize(f.len, ' ');
		record += text;
	}
	return record;
}

void JobSettings::setMembers(bool verify, bool watching, int answer, bool interface)
{
	verifyOnly = verify;
	watch = watching;
	answerMode = answer;
	defaultInterface = interface;
}

} // namespace cytebex

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM* vm, void*)
{
	cytebex::s_vm = vm;
	return JNI_VERSION_1_8;
}
