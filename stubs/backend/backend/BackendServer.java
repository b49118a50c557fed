// A stand-in for the app's backend web service, in memory, JDK only (com.sun.net.httpserver).
// Every call is a GET with query parameters; every reply is a JSON object holding one array
// ("jsonResult", or "cvacancies" / "Guidelines" for the vacancy catalogue calls) whose objects carry
// the keys the app's callers read. Accounts, applicants, application records, devices, inquiries,
// grievances and quiz answers live in memory; the fixed catalogue comes from catalogue.properties
// (see Catalogue.java). Codes the real service mails are printed to System.out and kept for
// mailedCode(email). Listens on 127.0.0.1 only.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class BackendServer {

    /** One application-record kind: reply key of its id, then "Param" or "Param>ReplyKey" per field. */
    private static final class Kind {
        final String idKey;
        final String[] params, keys;
        final List<Map<String, Object>> rows = new ArrayList<>();

        Kind(String idKey, String... fields) {
            this.idKey = idKey;
            params = new String[fields.length];
            keys = new String[fields.length];
            for (int i = 0; i < fields.length; i++) {
                String[] pk = fields[i].split(">");
                params[i] = pk[0];
                keys[i] = pk.length > 1 ? pk[1] : pk[0];
            }
        }
    }

    private static final class Account {
        String userId, email, password, activationCode, passcode;
        boolean active, submitted;
    }

    private final HttpServer server;
    private final Catalogue catalogue;
    private final SecureRandom random = new SecureRandom();
    private int nextId = 1;

    private final Map<String, Account> accounts = new LinkedHashMap<>();          // by lower-case e-mail
    private final Map<String, Map<String, Object>> applicants = new HashMap<>();   // by UserId
    private final Map<String, String> mailed = new HashMap<>();                    // lower-case e-mail -> last code
    private final Map<String, Map<String, Object>> devices = new LinkedHashMap<>(); // by DeviceId
    private final List<Map<String, Object>> inquiries = new ArrayList<>();
    private final List<Map<String, Object>> grievances = new ArrayList<>();
    private final Map<String, String> quizAnswers = new HashMap<>();                // "email|questionId" -> answer

    private final Kind qualifications = new Kind("QualificationId",
            "Institute>InstitutionName", "Award", "AwardDescription", "ClassOfAward", "AwardDate");
    private final Kind experience = new Kind("ExperienceId",
            "StartDate", "EndDate", "Employer", "GrossPay", "Position", "Responsibilities", "Reason");
    private final Kind languages = new Kind("LanguageId", "Language", "Speak", "Write", "Read");
    private final Kind discipline = new Kind("RecordId", "OffenceNature", "OffenceDate", "Decision", "Status");
    private final Kind referees = new Kind("RefereeId",
            "Name", "Telephone", "Email", "PostalAddress", "Position", "Employer");
    private final Kind jobs = new Kind("JobId"); // rows built by createJob

    private BackendServer(int port) throws IOException {
        catalogue = Catalogue.load();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.createContext("/", this::exchange);
        server.start();
    }

    public static BackendServer start(int port) throws IOException {
        return new BackendServer(port);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String url() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /** The last code (activation code or reset passcode) mailed to this address, or null. */
    public synchronized String mailedCode(String email) {
        return email == null ? null : mailed.get(email.trim().toLowerCase(Locale.ROOT));
    }

    /** Stores a reply to an inquiry (as staff would); it is listed by getInquiriesByDeviceId. */
    public synchronized boolean reply(String inquiryId, String text) {
        for (Map<String, Object> inq : inquiries) {
            if (inq.get("inquiryId").equals(inquiryId)) {
                inq.put("ReplyMessage", text);
                inq.put("ReplyDate", now());
                return true;
            }
        }
        return false;
    }

    public static void main(String[] args) throws IOException {
        BackendServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("[backend] listening on " + s.url());
    }

    // ---- HTTP ----

    private void exchange(HttpExchange ex) throws IOException {
        int status = 200;
        String body;
        try {
            String[] seg = ex.getRequestURI().getRawPath().split("/");
            // Calls are told apart by their last two path segments ("AccountWS/login"); the prefix
            // (hr/, inquiry/, the quiz's folder) is not checked.
            String call = seg.length >= 2 ? seg[seg.length - 2] + "/" + seg[seg.length - 1] : "";
            Map<String, String> q = parseQuery(ex.getRequestURI().getRawQuery());
            String array = "jsonResult";
            List<Map<String, Object>> rows;
            synchronized (this) {
                if (call.equals("VacancyWS/getVacancies")) {
                    array = "cvacancies";
                    rows = catalogue.vacancies;
                } else if (call.equals("VacancyWS/getGuidelines")) {
                    array = "Guidelines";
                    rows = catalogue.guidelines;
                } else {
                    rows = handle(call, q);
                }
                if (rows == null) {
                    status = 404;
                    rows = refuse("Unknown call: " + call);
                }
                body = "{\"" + array + "\":" + json(rows) + "}";
            }
        } catch (RuntimeException e) {
            status = 500;
            body = "{\"jsonResult\":" + json(refuse("Server error: " + e)) + "}";
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    /** Query parameters, URL-decoded as UTF-8; a value that fails to decode is kept as sent. */
    static Map<String, String> parseQuery(String raw) {
        Map<String, String> q = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return q;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            q.put(decode(name), decode(value));
        }
        return q;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (IllegalArgumentException | UnsupportedEncodingException e) {
            return s;
        }
    }

    private List<Map<String, Object>> handle(String call, Map<String, String> q) {
        switch (call) {
            case "AccountWS/login": return login(q);
            case "AccountWS/createAccount": return createAccount(q);
            case "AccountWS/verifyAccount": return verifyAccount(q);
            case "AccountWS/resetPassword": return resetPassword(q);
            case "AccountWS/changePassword": return changePassword(q);
            case "AccountWS/finalSubmit": return finalSubmit(q);
            case "ApplicantWS/getApplicantById": return list(applicants.get(p(q, "UserId")));
            case "ApplicantWS/createApplicant": return createApplicant(q);
            case "JobsWS/getJobsById": return jobsOf(p(q, "UserId"));
            case "JobsWS/createJobs": return createJob(q);
            case "DisciplinaryWS/getRecordById": return kindRows(discipline, p(q, "UserId"));
            case "DisciplinaryWS/createRecord": return save(discipline, q, "Disciplinary record");
            case "ExperienceWS/getExperienceById": return kindRows(experience, p(q, "UserId"));
            case "ExperienceWS/createExperience": return save(experience, q, "Experience");
            case "QualificationWS/getQualificationById": return kindRows(qualifications, p(q, "UserId"));
            case "QualificationWS/createQualification": return save(qualifications, q, "Qualification");
            case "LanguageWS/getLanguageById": return kindRows(languages, p(q, "UserId"));
            case "LanguageWS/createLanguage": return save(languages, q, "Language");
            case "RefereesWS/getRefereeById": return kindRows(referees, p(q, "UserId"));
            case "RefereesWS/createReferees": return save(referees, q, "Referee");
            case "InquiryWS/getDeviceByDeviceId": return list(devices.get(p(q, "DeviceId")));
            case "InquiryWS/saveDevice": return saveDevice(q);
            case "InquiryWS/createInquiry": return createInquiry(q);
            case "InquiryWS/createInquiryInternal": return createGrievance(q);
            case "InquiryWS/getInquiriesByDeviceId": return inquiriesOf(p(q, "DeviceId"));
            case "ProjectWS/getProjectTypes": return catalogue.projectTypes;
            case "ProjectWS/getAllProjects": return catalogue.projects;
            case "AppVersionWS/getAppVersions":
                return list(Catalogue.row("app_name", p(q, "app_name"), "Version_code", catalogue.versionCode));
            case "QuizWS/getQuiz": return getQuiz();
            case "QuizResultWS/verifyEmail": return verifyEmail(q);
            case "QuizResultWS/saveQuizAnswer": return saveQuizAnswer(q);
            default: return null;
        }
    }

    // ---- accounts ----

    private List<Map<String, Object>> login(Map<String, String> q) {
        Account a = account(email(q));
        if (a == null) return refuse("No account is registered with this e-mail address");
        if (!a.password.equals(p(q, "Password"))) return refuse("Wrong e-mail or password");
        String id = a.userId;
        return list(Catalogue.row("Success", "Y", "Msg", "Login successful", "UserId", id, "Email", a.email,
                "Active", yn(a.active), "CurrentStatus", a.submitted ? "Final" : applicants.containsKey(id) ? "BioData" : "New",
                "Biodata", yn(applicants.containsKey(id)), "Qualifications", yn(has(qualifications, id)),
                "Experience", yn(has(experience, id)), "Languages", yn(has(languages, id)),
                "Discipline", yn(has(discipline, id)), "Referees", yn(has(referees, id)),
                "Jobs", yn(has(jobs, id)), "Final", yn(a.submitted)));
    }

    private List<Map<String, Object>> createAccount(Map<String, String> q) {
        String email = email(q), password = p(q, "Password");
        if (!email.contains("@") || password.isEmpty()) return refuse("An e-mail address and a password are required");
        if (account(email) != null) return refuse("An account with this e-mail address already exists");
        Account a = new Account();
        a.userId = newId();
        a.email = email;
        a.password = password;
        a.activationCode = code();
        accounts.put(email.toLowerCase(Locale.ROOT), a);
        mail(email, "activation code", a.activationCode);
        return ok("Account created. The activation code has been sent to " + email, "UserId", a.userId);
    }

    private List<Map<String, Object>> verifyAccount(Map<String, String> q) {
        Account a = account(email(q));
        if (a == null) return refuse("No account is registered with this e-mail address");
        if (!a.activationCode.equals(p(q, "ActivationCode").trim())) return refuse("Wrong activation code");
        a.active = true;
        return ok("Account verified", "code", a.activationCode, "UserId", a.userId);
    }

    private List<Map<String, Object>> resetPassword(Map<String, String> q) {
        Account a = account(email(q));
        if (a == null) return refuse("No account is registered with this e-mail address");
        a.passcode = code();
        mail(a.email, "password reset passcode", a.passcode);
        return ok("A passcode has been sent to " + a.email);
    }

    private List<Map<String, Object>> changePassword(Map<String, String> q) {
        Account a = account(email(q));
        if (a == null) return refuse("No account is registered with this e-mail address");
        if (a.passcode == null || !a.passcode.equals(p(q, "Passcode").trim())) return refuse("Wrong passcode");
        if (p(q, "NewPassword").isEmpty()) return refuse("A new password is required");
        a.password = p(q, "NewPassword");
        a.passcode = null;
        return ok("Password changed. Please login");
    }

    private List<Map<String, Object>> finalSubmit(Map<String, String> q) {
        Account a = accountById(p(q, "UserId"));
        if (a == null) return refuse("Unknown applicant");
        if (a.submitted) return refuse("Your application has already been submitted");
        if (!applicants.containsKey(a.userId)) return refuse("Please fill in your biodata before the final submission");
        a.submitted = true;
        return ok("Your application has been submitted");
    }

    // ---- applicant and application records ----

    private List<Map<String, Object>> createApplicant(Map<String, String> q) {
        String id = p(q, "UserId");
        List<Map<String, Object>> refusal = editable(id);
        if (refusal != null) return refusal;
        if (p(q, "Surname").trim().isEmpty() || p(q, "Firstname").trim().isEmpty()) {
            return refuse("Surname and first name are required");
        }
        boolean update = applicants.containsKey(id);
        Map<String, Object> row = new LinkedHashMap<>();
        for (String k : new String[]{"Surname", "Firstname", "Middlename", "DOB>DateOfBirth", "Age", "Gender",
                "MaritalStatus", "ResidentialAddress", "District", "PostalAddress", "Telephone1", "Telephone2", "Email"}) {
            String[] pk = k.split(">");
            row.put(pk.length > 1 ? pk[1] : pk[0], p(q, pk[0]));
        }
        row.put("UserId", id);
        applicants.put(id, row);
        return ok(update ? "Biodata updated" : "Biodata saved", "UserId", id);
    }

    private List<Map<String, Object>> save(Kind kind, Map<String, String> q, String what) {
        String userId = p(q, "UserId");
        List<Map<String, Object>> refusal = editable(userId);
        if (refusal != null) return refusal;
        Map<String, Object> row = findRow(kind, p(q, "UniqueId").trim(), userId);
        if (row == null) return refuse(what + " record not found");
        boolean update = !row.isEmpty();
        if (!update) {
            row.put(kind.idKey, newId());
            kind.rows.add(row);
        }
        row.put("UserId", userId);
        for (int i = 0; i < kind.params.length; i++) row.put(kind.keys[i], p(q, kind.params[i]));
        return ok(what + (update ? " updated" : " saved"), "UserId", userId, kind.idKey, row.get(kind.idKey));
    }

    private List<Map<String, Object>> createJob(Map<String, String> q) {
        String userId = p(q, "UserId"), code = p(q, "VacancyCode").trim();
        List<Map<String, Object>> refusal = editable(userId);
        if (refusal != null) return refusal;
        Map<String, Object> vacancy = catalogue.vacancyByCode(code);
        if (vacancy == null) return refuse("Please select a vacancy (unknown vacancy code " + code + ")");
        if (p(q, "Salary").trim().isEmpty()) return refuse("The expected salary is required");
        String uniqueId = p(q, "UniqueId").trim();
        for (Map<String, Object> j : kindRows(jobs, userId)) {
            if (j.get("VacancyCode").equals(code) && !j.get("JobId").equals(uniqueId)) {
                return refuse("You have already applied for vacancy " + code);
            }
        }
        Map<String, Object> row = findRow(jobs, uniqueId, userId);
        if (row == null) return refuse("Job application not found");
        boolean update = !row.isEmpty();
        if (!update) {
            row.put("JobId", newId());
            jobs.rows.add(row);
        }
        row.put("UserId", userId);
        row.put("VacancyCode", code);
        row.put("VacancyName", vacancy.get("VacancyTitle"));
        row.put("ExpectedSalary", p(q, "Salary"));
        row.put("AppCode", code + "/" + userId + "/" + row.get("JobId"));
        return ok(update ? "Job application updated" : "Job application saved", "UserId", userId, "JobId", row.get("JobId"));
    }

    private List<Map<String, Object>> jobsOf(String userId) {
        List<Map<String, Object>> out = new ArrayList<>();
        List<Map<String, Object>> mine = kindRows(jobs, userId);
        for (Map<String, Object> j : mine) {
            Map<String, Object> r = new LinkedHashMap<>(j);
            r.put("JobCount", String.valueOf(mine.size()));
            out.add(r);
        }
        return out;
    }

    /** Refusal if UserId names no account or the application is already final, else null. */
    private List<Map<String, Object>> editable(String userId) {
        Account a = accountById(userId);
        if (a == null) return refuse("Unknown applicant");
        if (a.submitted) return refuse("Your application has already been submitted and can no longer be changed");
        return null;
    }

    /** The user's record with this id, a new empty map for id 0 (or none sent), or null if not found. */
    private static Map<String, Object> findRow(Kind kind, String uniqueId, String userId) {
        if (uniqueId.isEmpty() || uniqueId.equals("0") || uniqueId.equals("null")) return new LinkedHashMap<>();
        for (Map<String, Object> r : kind.rows) {
            if (r.get(kind.idKey).equals(uniqueId) && r.get("UserId").equals(userId)) return r;
        }
        return null;
    }

    private static List<Map<String, Object>> kindRows(Kind kind, String userId) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> r : kind.rows) {
            if (r.get("UserId").equals(userId)) out.add(r);
        }
        return out;
    }

    private static boolean has(Kind kind, String userId) {
        return !kindRows(kind, userId).isEmpty();
    }

    // ---- devices, inquiries, grievances ----

    private List<Map<String, Object>> saveDevice(Map<String, String> q) {
        String id = p(q, "DeviceId").trim();
        if (id.isEmpty()) return refuse("The device id is missing");
        if (p(q, "Owner").trim().isEmpty()) return refuse("Your name is required");
        boolean update = devices.containsKey(id);
        devices.put(id, Catalogue.row("DeviceID", id, "Owner", p(q, "Owner"), "Phone", p(q, "Phone"), "Email", p(q, "Email")));
        return ok(update ? "Your details have been updated" : "Your device has been registered");
    }

    private List<Map<String, Object>> createInquiry(Map<String, String> q) {
        if (p(q, "Message").trim().isEmpty()) return refuse("Please type your inquiry");
        String id = newId();
        Map<String, Object> row = Catalogue.row("inquiryId", id, "DeviceId", p(q, "DeviceId"), "CreateDate", now(),
                "Message", p(q, "Message"), "ReplyDate", "", "ReplyMessage", "", "Attachment", "N");
        for (String k : new String[]{"InquiryMedium", "ProjectName", "PAPName", "PhoneContact", "Email", "CreatedBy", "Src"}) {
            row.put(k, p(q, k));
        }
        inquiries.add(row);
        return ok("Your inquiry has been received (reference " + id + ")", "inquiryId", id);
    }

    private List<Map<String, Object>> inquiriesOf(String deviceId) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> inq : inquiries) {
            if (!inq.get("DeviceId").equals(deviceId)) continue;
            Map<String, Object> r = new LinkedHashMap<>(inq);
            if (r.get("ReplyMessage").equals("")) r.put("ReplyMessage", "Pending");
            out.add(r);
        }
        return out;
    }

    private List<Map<String, Object>> createGrievance(Map<String, String> q) {
        if (!catalogue.hasProject(p(q, "ProjectName").trim())) return refuse("Please select a project");
        if (p(q, "Message").trim().isEmpty()) return refuse("Please describe the grievance");
        String id = newId();
        Map<String, Object> row = Catalogue.row("GrievanceId", id, "CreateDate", now());
        for (Map.Entry<String, String> e : q.entrySet()) row.put(e.getKey(), e.getValue());
        grievances.add(row);
        return ok("The grievance has been recorded (reference " + id + ")", "GrievanceId", id);
    }

    // ---- staff quiz ----

    private List<Map<String, Object>> getQuiz() {
        Map<String, String> z = catalogue.quiz;
        if (!z.containsKey("id") || !z.containsKey("question")) return refuse("There is no question today");
        return list(Catalogue.row("questionid", z.get("id"), "question", z.get("question"),
                "optiona", z.getOrDefault("a", ""), "optionb", z.getOrDefault("b", ""),
                "optionc", z.getOrDefault("c", ""), "optiond", z.getOrDefault("d", ""),
                "correctanswer", z.getOrDefault("correct", "")));
    }

    private List<Map<String, Object>> verifyEmail(Map<String, String> q) {
        String email = email(q);
        if (!catalogue.isStaff(email)) return refuse("This e-mail address is not registered for the staff quiz");
        if (quizAnswers.containsKey(answerKey(email, catalogue.quiz.get("id")))) {
            return refuse("You have already answered today's question. Wait for the next question");
        }
        return ok("E-mail verified", "Email", email);
    }

    private List<Map<String, Object>> saveQuizAnswer(Map<String, String> q) {
        String email = email(q), qid = p(q, "QuestionId").trim(), answer = p(q, "StaffAnswer").trim();
        if (!catalogue.isStaff(email)) return refuse("This e-mail address is not registered for the staff quiz");
        if (!qid.equals(catalogue.quiz.get("id"))) return refuse("This is not today's question");
        String key = answerKey(email, qid);
        if (quizAnswers.containsKey(key)) return refuse("You have already answered this question");
        quizAnswers.put(key, answer);
        String letter = catalogue.quiz.getOrDefault("correct", "");
        String text = catalogue.quiz.getOrDefault(letter.toLowerCase(Locale.ROOT), "");
        boolean right = answer.equalsIgnoreCase(letter) || (!text.isEmpty() && answer.equals(text));
        return ok("Your answer has been saved. " + (right ? "It is correct" : "The correct answer is " + letter
                + (text.isEmpty() ? "" : ": " + text)));
    }

    private static String answerKey(String email, String questionId) {
        return email.trim().toLowerCase(Locale.ROOT) + "|" + questionId;
    }

    // ---- helpers ----

    private Account account(String email) {
        return accounts.get(email.trim().toLowerCase(Locale.ROOT));
    }

    private Account accountById(String userId) {
        for (Account a : accounts.values()) {
            if (a.userId.equals(userId.trim())) return a;
        }
        return null;
    }

    private void mail(String email, String what, String code) {
        mailed.put(email.trim().toLowerCase(Locale.ROOT), code);
        System.out.println("[backend] mail to " + email + ": " + what + " " + code);
    }

    private String code() {
        return String.format("%06d", random.nextInt(1000000));
    }

    private String newId() {
        return String.valueOf(nextId++);
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ROOT).format(new Date());
    }

    /** The Email parameter. */
    private static String email(Map<String, String> q) {
        return p(q, "Email").trim();
    }

    private static String p(Map<String, String> q, String name) {
        String v = q.get(name);
        return v == null ? "" : v;
    }

    private static String yn(boolean b) {
        return b ? "Y" : "N";
    }

    private static List<Map<String, Object>> list(Map<String, Object> row) {
        return row == null ? Collections.<Map<String, Object>>emptyList() : Collections.singletonList(row);
    }

    private static List<Map<String, Object>> ok(String msg, Object... more) {
        Map<String, Object> row = Catalogue.row("Success", "Y", "Msg", msg);
        row.putAll(Catalogue.row(more));
        return list(row);
    }

    private static List<Map<String, Object>> refuse(String msg) {
        return list(Catalogue.row("Success", "N", "Msg", msg));
    }

    static String json(Object o) {
        StringBuilder sb = new StringBuilder();
        json(o, sb);
        return sb.toString();
    }

    private static void json(Object o, StringBuilder sb) {
        if (o instanceof Map) {
            sb.append('{');
            boolean first = true;
            for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
                if (!first) sb.append(',');
                first = false;
                quote(String.valueOf(e.getKey()), sb);
                sb.append(':');
                json(e.getValue(), sb);
            }
            sb.append('}');
        } else if (o instanceof List) {
            sb.append('[');
            boolean first = true;
            for (Object item : (List<?>) o) {
                if (!first) sb.append(',');
                first = false;
                json(item, sb);
            }
            sb.append(']');
        } else if (o instanceof Number || o instanceof Boolean) {
            sb.append(o);
        } else if (o == null) {
            sb.append("null");
        } else {
            quote(o.toString(), sb);
        }
    }

    private static void quote(String s, StringBuilder sb) {
        sb.append('"');
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '"': sb.append("\\\""); break;
                case '\\': sb.append("\\\\"); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                case '\t': sb.append("\\t"); break;
                default:
                    if (c < 0x20 || c == '\u2028' || c == '\u2029') sb.append(String.format("\\u%04x", (int) c));
                    else sb.append(c);
            }
        }
        sb.append('"');
    }
}
