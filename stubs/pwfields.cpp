// Stand-in for the native Cytebex engine, which can't be had here: pointwise fields, with the
// natives of CytebexDbPWFields and CytebexProgPWFields. See ../shared/standin.md.
#include "cytebex.h"
#include "com_cytebex_rapid_common_CytebexDbPWFields.h"
#include "com_cytebex_rapid_common_CytebexProgPWFields.h"

namespace cytebex {

// Joins the next input's text to the text so far by the operator.
static std::string pwJoin(const std::string& sofar, const std::string& text, int op)
{
	if (op == CONCAT)
		return sofar + text;
	std::string left = rtrim(sofar), right = rtrim(text);
	if (op == CONCATTRIMINSERT && !left.empty() && !right.empty())
		left += ' ';
	return left + right;
}

void PWFields::add(const std::string& output, const std::string& field, int op, int type,
	bool concat)
{
	if (op < CONCAT || op > CONCATTRIMINSERT || type < DATABASE || type > CONSTANT)
		fail(INVALIDVALUE, output + ": operator " + std::to_string(op) + ", type "
			+ std::to_string(type));
	if (type == DATABASE && (!format || format->find(field) < 0))
		fail(INVALIDVALUE, output + ": no field " + field + " in the record format");
	addPWInput(outputs, output, PWInput { field, op, type }, concat);
}

void addPWInput(std::vector<PWOutput>& outputs, const std::string& output, const PWInput& input,
	bool concat)
{
	if (!concat) {
		outputs.push_back(PWOutput { output, { input } });
		return;
	}
	for (auto out = outputs.rbegin(); out != outputs.rend(); ++out)
		if (out->name == output) {
			out->inputs.push_back(input);
			return;
		}
	fail(INVALIDVALUE, "no pointwise field " + output + " to concatenate to");
}

const PWOutput& PWFields::output(int number) const
{
	if (number < 0 || number >= (int) outputs.size())
		fail(INVALIDPWFIELDNUM, "output " + std::to_string(number));
	return outputs[number];
}

const PWInput& PWFields::input(int out, int number) const
{
	const PWOutput& o = output(out);
	if (number < 0 || number >= (int) o.inputs.size())
		fail(INVALIDPWFIELDNUM, "output " + std::to_string(out) + " input " + std::to_string(number));
	return o.inputs[number];
}

void PWFields::readDefFile(const std::string& path)
{
	PWFields table;
	table.format = format;
	readDefinitions(path, [&](const std::vector<std::string>& parts) {
		int op = CONCATTRIMINSERT, type = DATABASE;
		if (parts.size() < 2 || parts[0].empty() || (parts.size() > 2 && !toInt(parts[2], op))
			|| (parts.size() > 3 && !toInt(parts[3], type)))
			return false;
		bool added = false;
		for (const PWOutput& out : table.outputs)
			added = added || out.name == parts[0];
		table.add(parts[0], parts[1], added ? op : CONCAT, type, added);
		return true;
	});
	outputs = table.outputs;
	defFile = path;
}

std::string pwValue(const PWOutput& output, const Items& items)
{
	std::string value;
	for (size_t n = 0; n < output.inputs.size(); n++) {
		const PWInput& in = output.inputs[n];
		std::string text = in.type == CONSTANT ? in.field : itemOf(items, in.field);
		value = n == 0 ? text : pwJoin(value, text, in.op);
	}
	return value;
}

void PWFields::compute(const std::string& record)
{
	Items items = itemsOf(*format, record);
	buffer.clear();
	for (const PWOutput& out : outputs)
		buffer += out.name + "=" + pwValue(out, items) + "\n";
}

} // namespace cytebex

using namespace cytebex;

JNIEXPORT jlong JNICALL Java_com_cytebex_rapid_common_CytebexDbPWFields_create(JNIEnv*, jobject)
{
	return newHandle(std::make_shared<PWFields>());
}

JNIEXPORT void JNICALL Java_com_cytebex_rapid_common_CytebexDbPWFields_destroy(JNIEnv*, jobject,
	jlong handle)
{
	freeHandle(handle);
}

JNIEXPORT void JNICALL Java_com_cytebex_rapid_common_CytebexDbPWFields_setDbRecordFormat(
	JNIEnv*, jobject, jlong handle, jlong formatHandle)
{
	get<PWFields>(handle)->format = get<Format>(formatHandle);
}

JNIEXPORT void JNICALL Java_com_cytebex_rapid_common_CytebexDbPWFields_setDefFile(JNIEnv* env,
	jobject, jlong handle, jstring defFile)
{
	guard(env, [&] { get<PWFields>(handle)->readDefFile(str(env, defFile)); });
}

JNIEXPORT jstring JNICALL Java_com_cytebex_rapid_common_CytebexDbPWFields_getDefFile(JNIEnv* env,
	jobject, jlong handle)
{
	return jstr(env, get<PWFields>(handle)->defFile);
}

JNIEXPORT jstring JNICALL Java_com_cytebex_rapid_common_CytebexDbPWFields_getPWFieldBuffer(
	JNIEnv* env, jobject, jlong handle)
{
	return jstr(env, get<PWFields>(handle)->buffer);
}

JNIEXPORT jlong JNICALL Java_com_cytebex_rapid_common_CytebexProgPWFields_create(JNIEnv*, jobject)
{
	return newHandle(std::make_shared<PWFields>());
}

JNIEXPORT void JNICALL Java_com_cytebex_rapid_common_CytebexProgPWFields_setNameFormat(JNIEnv*,
	jobject, jlong handle, jint nameFormat)
{
	get<PWFields>(handle)->nameFormat = nameFormat;
}

JNIEXPORT jint JNICALL Java_com_cytebex_rapid_common_CytebexProgPWFields_getNameFormat(JNIEnv*,
	jobject, jlong handle)
{
	return get<PWFields>(handle)->nameFormat;
}

JNIEXPORT jint JNICALL Java_com_cytebex_rapid_common_CytebexProgPWFields_getNumPWFields(JNIEnv*,
	jobject, jlong handle)
{
	return (jint) get<PWFields>(handle)->outputs.size();
}

JNIEXPORT jint JNICALL Java_com_cytebex_rapid_common_CytebexProgPWFields_getNumFields(JNIEnv* env,
	jobject, jlong handle, jint out)
{
	return guard(env, [&] { return (jint) get<PWFields>(handle)->output(out).inputs.size(); });
}

JNIEXPORT jstring JNICALL Java_com_cytebex_rapid_common_CytebexProgPWFields_getPWFieldName(
	JNIEnv* env, jobject, jlong handle, jint out)
{
	return guard(env, [&] { return jstr(env, get<PWFields>(handle)->output(out).name); });
}

JNIEXPORT jstring JNICALL Java_com_cytebex_rapid_common_CytebexProgPWFields_getFieldName(
	JNIEnv* env, jobject, jlong handle, jint out, jint in)
{
	return guard(env, [&] { return jstr(env, get<PWFields>(handle)->input(out, in).field); });
}

JNIEXPORT jint JNICALL Java_com_cytebex_rapid_common_CytebexProgPWFields_getConcatOperator(
	JNIEnv* env, jobject, jlong handle, jint out, jint in)
{
	return guard(env, [&] { return get<PWFields>(handle)->input(out, in).op; });
}

JNIEXPORT jint JNICALL Java_com_cytebex_rapid_common_CytebexProgPWFields_getFieldType(
	JNIEnv* env, jobject, jlong handle, jint out, jint in)
{
	return guard(env, [&] { return get<PWFields>(handle)->input(out, in).type; });
}

JNIEXPORT void JNICALL Java_com_cytebex_rapid_common_CytebexProgPWFields_addPWField(JNIEnv* env,
	jobject, jlong handle, jstring output, jstring field, jint type)
{
	guard(env, [&] { get<PWFields>(handle)->add(str(env, output), str(env, field), CONCAT, type,
		false); });
}

JNIEXPORT void JNICALL Java_com_cytebex_rapid_common_CytebexProgPWFields_concatPWField(
	JNIEnv* env, jobject, jlong handle, jstring output, jstring field, jint op, jint type)
{
	guard(env, [&] { get<PWFields>(handle)->add(str(env, output), str(env, field), op, type,
		true); });
}

JNIEXPORT jstring JNICALL Java_com_cytebex_rapid_common_CytebexProgPWFields_getPWFieldBuffer(
	JNIEnv* env, jobject, jlong handle)
{
	return jstr(env, get<PWFields>(handle)->buffer);
}
