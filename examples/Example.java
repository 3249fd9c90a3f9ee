// Runs one DTR job through the library: the records of examples/people.txt go into a smaller
// layout, mapped by field name, with a full name joined from first and last name by pointwise
// fields. Run from the project folder after the build (see README.md).
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import com.cytebex.rapid.common.CytebexAppException;
import com.cytebex.rapid.common.CytebexDb;
import com.cytebex.rapid.common.CytebexDbRecordFormat;
import com.cytebex.rapid.common.CytebexProgPWFields;
import com.cytebex.rapid.dtr.DtrJobApp;

public class Example
{
	public static void main(String[] args) throws Exception
	{
		List<String> lines = Files.readAllLines(Path.of("examples/people.txt"));
		CytebexDb input = new CytebexDb("people", new CytebexDbRecordFormat("examples/people.def")) {
			public int fireDbReadEvent()
			{
				try {
					setRecord(lines.get((int) getRecordNumber()));
					return EventResult.OK;
				} catch (CytebexAppException e) {
					return EventResult.ERROR;
				}
			}
		};
		input.setNumRecords(lines.size());

		CytebexProgPWFields fullName = new CytebexProgPWFields(
			new CytebexDbRecordFormat("examples/names.def"));
		fullName.addPWField("FULLNAME", "FIRST");
		fullName.concatPWField("FULLNAME", "LAST");
		CytebexDb output = new CytebexDb("names", fullName) {
			public int fireDbWriteEvent()
			{
				try {
					System.out.println("[" + getRecord() + "] " + fullName.getPWFieldBuffer().trim());
					return EventResult.OK;
				} catch (CytebexAppException e) {
					return EventResult.ERROR;
				}
			}
		};

		DtrJobApp app = new DtrJobApp() {
			public int fireProgressEvent(int type, String progressTitle, String value)
			{
				if (type == ProgressType.PCTDONE)
					System.out.println(value + "% done");
				return EventResult.OK;
			}
		};
		app.addCytebexDb(input);
		app.addCytebexDb(output);
		app.processJob("examples/example.job");
		System.out.println(output.getNumRecords() + " records written");
	}
}
