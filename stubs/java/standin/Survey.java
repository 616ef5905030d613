/*
 * Stand-in for the survey REST service (survey.corp.example, MobilIkApplication.setUpRestConfiguration):
 * a plain replacement, not the real service. It checks the Basic auth, stores the survey identity
 * (POST personnel/save), answers the survey a person has not answered yet (GET R.string.survey_suffix
 * + bsno) and stores the answers (POST R.string.survey_answer_suffix), over the data of
 * stubs/data/survey.json held in memory (StandIns.data("survey")).
 */
package standin;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public class Survey implements HttpHandler {

    /** A request the service refuses: answered with the status and {"data": null, "message": ...}. */
    static final class Refused extends Exception {
        final int status;

        Refused(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    private static final ObjectMapper JSON = new ObjectMapper();

    private final String surveyPath;
    private final String answerPath;

    Survey(Map<String, String> strings) {
        surveyPath = "/" + strings.get("survey_suffix");
        answerPath = "/" + strings.get("survey_answer_suffix");
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath();
        Map<String, Object> data = StandIns.data("survey");
        int status = 200;
        Object reply;
        try {
            if (!authorized(exchange.getRequestHeaders().getFirst("Authorization"))) {
                throw new Refused(401, "Kullanıcı adı veya şifre hatalı.");
            }
            byte[] body = exchange.getRequestBody().readAllBytes();
            synchronized (data) {
                if ("POST".equals(method) && "/personnel/save".equals(path)) {
                    reply = savePersonnel(data, read(body));
                } else if ("POST".equals(method) && answerPath.equals(path)) {
                    reply = saveAnswer(data, read(body));
                } else if ("GET".equals(method) && path.startsWith(surveyPath)) {
                    reply = survey(data, path.substring(surveyPath.length()));
                } else {
                    throw new Refused(404, "Bulunamadı: " + method + " " + path);
                }
            }
        } catch (Refused refused) {
            status = refused.status;
            reply = Sap.map("data", null, "message", refused.getMessage());
        } catch (RuntimeException e) {
            e.printStackTrace();
            status = 500;
            reply = Sap.map("data", null, "message", "Sistem hatası: " + e);
        }
        byte[] bytes = JSON.writeValueAsBytes(reply);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Stores the pair {"hash": bsno, "personnelNo": pernr}. */
    @SuppressWarnings("unchecked")
    private static Object savePersonnel(Map<String, Object> data, Object body) throws Refused {
        Map<String, Object> pair = object(body, "hash", "personnelNo");
        if (!(pair.get("hash") instanceof String) || !(pair.get("personnelNo") instanceof String)) {
            throw new Refused(400, "Sicil bilgisi eksik.");
        }
        ((Map<String, Object>) data.get("personnel")).put((String) pair.get("hash"), pair.get("personnelNo"));
        return Sap.map("data", true);
    }

    /** The first survey meant for the person that the person has not answered yet, in the app's model keys. */
    private static Object survey(Map<String, Object> data, String hash) {
        for (Map<String, Object> survey : list(data.get("surveys"))) {
            if (((List<?>) survey.get("for")).contains(hash) && !answered(data, hash, survey.get("id"))) {
                List<Object> questions = new ArrayList<>();
                for (Map<String, Object> question : list(survey.get("questions"))) {
                    List<Object> options = new ArrayList<>();
                    for (Map<String, Object> option : list(question.get("options"))) {
                        options.add(Sap.map("id", option.get("id"), "text", option.get("text"), "selected", false));
                    }
                    questions.add(Sap.map("id", question.get("id"), "surveyId", survey.get("id"),
                            "text", question.get("text"), "options", options));
                }
                return Sap.map("data", Sap.map("questions", questions));
            }
        }
        return Sap.map("data", null, "message", "Cevaplanacak anketiniz bulunmamaktadır.");
    }

    /** Stores an AnswerModel {hash, surveyId, choices: [{questionId, optionId}]} whose ids are the survey's. */
    private static Object saveAnswer(Map<String, Object> data, Object body) throws Refused {
        Map<String, Object> answer = object(body, "hash", "surveyId", "choices");
        Map<String, Object> survey = byId(list(data.get("surveys")), answer.get("surveyId"));
        if (survey == null || !(answer.get("hash") instanceof String) || !(answer.get("choices") instanceof List)) {
            throw new Refused(400, "Anket bulunamadı: " + answer.get("surveyId"));
        }
        for (Object item : (List<?>) answer.get("choices")) {
            Map<String, Object> choice = object(item, "questionId", "optionId");
            Map<String, Object> question = byId(list(survey.get("questions")), choice.get("questionId"));
            if (question == null || byId(list(question.get("options")), choice.get("optionId")) == null) {
                throw new Refused(400, "Ankette olmayan cevap: " + choice);
            }
        }
        list(data.get("answers")).add(answer);
        return Sap.map("data", true);
    }

    private static boolean answered(Map<String, Object> data, String hash, Object surveyId) {
        for (Map<String, Object> answer : list(data.get("answers"))) {
            if (hash.equals(answer.get("hash")) && same(surveyId, answer.get("surveyId"))) {
                return true;
            }
        }
        return false;
    }

    private static Map<String, Object> byId(List<Map<String, Object>> items, Object id) {
        for (Map<String, Object> item : items) {
            if (same(item.get("id"), id)) {
                return item;
            }
        }
        return null;
    }

    private static boolean same(Object id, Object other) {
        return id instanceof Number && other instanceof Number && ((Number) id).longValue() == ((Number) other).longValue();
    }

    /** A JSON object with exactly the given keys, as the app's model writes it; else refused. */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> object(Object json, String... keys) throws Refused {
        if (!(json instanceof Map) || !((Map<String, Object>) json).keySet().equals(new HashSet<>(Arrays.asList(keys)))) {
            throw new Refused(400, "Beklenen alanlar " + Arrays.toString(keys) + ", gelen: " + json);
        }
        return (Map<String, Object>) json;
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> list(Object json) {
        return (List<Map<String, Object>>) json;
    }

    private static Object read(byte[] body) throws Refused {
        try {
            return JSON.readValue(body, Object.class);
        } catch (IOException e) {
            throw new Refused(400, "İstek okunamadı: " + e.getMessage());
        }
    }

    private static boolean authorized(String header) {
        Map<?, ?> config = (Map<?, ?>) StandIns.data("survey").get("config");
        String expected = config.get("user") + ":" + config.get("password");
        return header != null && header.startsWith("Basic ") && expected.equals(
                new String(Base64.getDecoder().decode(header.substring(6).trim()), StandardCharsets.UTF_8));
    }
}
