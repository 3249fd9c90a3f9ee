// Stand-in for the native Cytebex engine, which can't be had here: the part shared by all the
// natives (handles, errors, strings, record layouts). It does the plain work that the Java
// wrappers describe and rebuilds none of the engine's own rules. See ../shared/standin.md.
#pragma once

#include <condition_variable>
#include <deque>
#include <functional>
#include <jni.h>
#include <map>
#include <mutex>
#include <memory>
#include <string>
#include <vector>

namespace cytebex {

// CytebexAppException.ErrorNumber
enum { NOMEMORY = 1, NODBOPEN, INVALIDFIELDNUM, INVALIDVALUE, NOFILE, INVALIDFORMATFILE, INUSE,
	SYSTEM, INVALIDPWFIELDNUM, TIMEOUT };
// AceJobAppException, DtrJobAppException and MpgJobAppException ErrorNumber
enum { JOBFAILED = 3 };

// The stand-in's revision text, which every getRevision returns.
constexpr const char* REVISION = "Cytebex engine stand-in 1.0";

extern const char* const ACE_EXCEPTION;
extern const char* const DTR_EXCEPTION;
extern const char* const MPG_EXCEPTION;

// An error that a native throws to Java as exceptionClass(number, standard, detail).
struct Error
{
	const char* exceptionClass;
	int number;
	std::string standard, detail;
};
// Unwinds a native whose Java callback left an exception pending.
struct JavaPending {};

[[noreturn]] void fail(int number, const std::string& detail);
[[noreturn]] void jobFail(const char* exceptionClass, const std::string& standard,
	const std::string& detail);
void throwJava(JNIEnv* env, const Error& error);

// Runs a native's body, turning an Error into the Java exception.
template <class Body> auto guard(JNIEnv* env, Body body) -> decltype(body())
{
	try {
		return body();
	} catch (const Error& error) {
		throwJava(env, error);
	} catch (const JavaPending&) {
	}
	return decltype(body())();
}

JNIEnv* currentEnv();

// Handles: each one is a shared pointer of its own, so an object lives while any handle or
// other object uses it.
struct Object
{
	virtual ~Object() = default;
};
jlong newHandle(std::shared_ptr<Object> object);
void freeHandle(jlong handle);
template <class T> std::shared_ptr<T> get(jlong handle)
{
	return std::dynamic_pointer_cast<T>(*reinterpret_cast<std::shared_ptr<Object>*>(handle));
}

std::string str(JNIEnv* env, jstring value);
jstring jstr(JNIEnv* env, const std::string& value);
std::string rtrim(const std::string& text);
std::string trim(const std::string& text);
// Reads the lines of a text file; NOFILE when it can't be read.
std::vector<std::string> readLines(const std::string& path);
// Reads a definition file: hands each non-blank line, split at commas into at most four trimmed
// parts, to `each`; a line it refuses (false, or an Error) fails the file as INVALIDFORMATFILE.
void readDefinitions(const std::string& path,
	const std::function<bool(const std::vector<std::string>&)>& each);
// A whole number, or false.
bool toInt(const std::string& text, int& value);

// Named values: a record's fields by name, or a transactional engine's items.
typedef std::map<std::string, std::string> Items;

// Record layouts
struct Field
{
	std::string name;
	int type, len, pos;
	std::string depInfo;
};
struct Format : Object
{
	std::vector<Field> fields;
	void add(const std::string& name, int type, int len, const std::string& depInfo);
	const Field& field(int number) const;
	int recordLen() const;
	int find(const std::string& name) const;
	// The field's text in the record, trailing spaces trimmed.
	std::string text(const std::string& record, int number) const;
};
std::shared_ptr<Format> readFormatFile(const std::string& path);

Items itemsOf(const Format& format, const std::string& record);
// The item of that name, else the fallback.
std::string itemOf(const Items& items, const std::string& name, const std::string& fallback = "");
// A record laid out by the format, each field taking the item of its name, else blanks.
std::string layout(const Format& format, const Items& items);

// Pointwise fields: outputs in the order added, each joined from inputs.
enum { CONCAT, CONCATTRIM, CONCATTRIMINSERT };
enum { DATABASE, CONSTANT };
struct PWInput
{
	std::string field;
	int op, type;
};
struct PWOutput
{
	std::string name;
	std::vector<PWInput> inputs;
};
// The output's value: its inputs joined by their operators, a DATABASE input taking the item
// of its name (blank when there is none), a CONSTANT input its own text.
std::string pwValue(const PWOutput& output, const Items& items);
// Starts a new output with the input, or (concat) appends it to the last output of that name.
void addPWInput(std::vector<PWOutput>& outputs, const std::string& output, const PWInput& input,
	bool concat);
struct PWFields : Object
{
	std::shared_ptr<Format> format;
	std::vector<PWOutput> outputs;
	std::string defFile, buffer;
	int nameFormat = 6; // NameFormat.UNKNOWN
	// addPWField (concat false) or concatPWField (concat true)
	void add(const std::string& output, const std::string& field, int op, int type, bool concat);
	const PWOutput& output(int number) const;
	const PWInput& input(int output, int number) const;
	void readDefFile(const std::string& path);
	// Fills the buffer with OUTPUT=value lines for the record.
	void compute(const std::string& record);
};

// Databases: a layout (a format, or pointwise fields and their format) and a current record.
struct Db : Object
{
	std::string name;
	std::shared_ptr<Format> format;
	std::shared_ptr<PWFields> pwFields;
	std::string record;
	jlong recordNumber = 0, numRecords = 0;
	jweak self = nullptr; // the Java object that created it, for the events
	~Db();
	const Format& layout() const;
	// Makes the record current and recomputes the pointwise buffer.
	void assign(const std::string& record);
};
std::shared_ptr<Db> newDb(std::shared_ptr<Db> db, JNIEnv* env, jobject self, jstring name,
	jlong formatHandle, jlong pwFieldsHandle);

// The record pipe: a bounded queue of records into its database.
struct PipeDb : Db
{
	std::mutex mutex;
	std::condition_variable changed;
	std::deque<std::string> queue;
	int size = 100, timeOut = 1000, readTimeOutResult = 0;
	bool autoEof = false, loadComplete = false, eof = false, unloadComplete = false;
	jlong unloaded = 0;
	void load(const std::string& record);
	bool unload();
	// Sets a flag under the lock and wakes the waiting side; after unload complete nothing waits.
	void set(bool& flag);
};

// The settings that a job app or a transactional engine takes by setMembers before each job.
struct JobSettings
{
	bool verifyOnly = false, watch = false, defaultInterface = false;
	int answerMode = 0;
	void setMembers(bool verifyOnly, bool watch, int answerMode, bool defaultInterface);
};

// The transactional engines (ACE, DTR, MPG): items in, items out, by name.
struct Item
{
	std::string name, defaultValue;
};
typedef std::vector<std::pair<std::string, std::string>> Messages;
struct TransApp : Object, JobSettings
{
	bool running = false;
	int timeoutPeriod = 0, nameFormat = 6;
	std::shared_ptr<Format> inputFormat, outputFormat;
	std::vector<Item> inputFields, outputFields;
	std::vector<PWOutput> pwOutputs;
	Items input, output; // the items set with setData, and those of the last record processed
	Messages errors, warnings;
	std::deque<Items> queued, results; // MPG
	Items result;                      // MPG: the result getNextRecord moved to
	// Processes one record's input items into its output items.
	Items process(const Items& items) const;
	// Reads the job file, throwing exceptionClass JOBFAILED when it can't.
	void readJob(const char* exceptionClass, const std::string& job);
	// The items of a record laid out by the input format (the whole record is RECORD without one).
	Items inputItems(const std::string& record) const;
	// ACE and DTR startJob: a transactional job, or a batch from file to file.
	bool startJob(const char* exceptionClass, const std::string& job, const std::string& inputFile,
		const std::string& outputFile);
	// false, and an error listed, when no job is running
	bool checkRunning(const std::string& call);
};

} // namespace cytebex
