/*
 * Central gateway to Firebase for the app: auth, Firestore, Storage, Cloud Functions and Remote
 * Config, held by one lazily created shared instance. Request-style operations are ApiCall objects
 * that execute wraps in an RxJava Single, handing them an emitter that their Firebase completion
 * listeners later finish. translateException maps Firebase errors to WelvatraException.
 * uploadOfflineJourneys syncs offline journeys, profile photos and their deletions by replaying
 * pending work recorded in AppPreferences. LogUploadTask splits, zips, encrypts and uploads log
 * files on a background thread.
 */
package co.welvatra.logic.web;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import co.welvatra.R;
import co.welvatra.logic.journey.JourneyDataManager;
import co.welvatra.logic.journey.JourneyManager;
import co.welvatra.logic.model.AddressList;
import co.welvatra.logic.model.FavouriteAddress;
import co.welvatra.logic.model.Firmware;
import co.welvatra.logic.model.JourneyData;
import co.welvatra.logic.model.RecentSearchAddress;
import co.welvatra.logic.model.SearchAddress;
import co.welvatra.logic.model.UserModel;
import co.welvatra.utils.AppPreferences;
import co.welvatra.utils.WelvatraException;
import co.welvatra.utils.FormatUtils;
import co.welvatra.utils.FileLogger;

import com.google.android.gms.common.util.IOUtils;
import com.google.android.gms.tasks.Task;
import com.google.common.collect.Lists;
import com.google.common.primitives.Bytes;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseAuthException;
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException;
import com.google.firebase.auth.FirebaseAuthUserCollisionException;
import com.google.firebase.auth.FirebaseAuthWeakPasswordException;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.FirebaseFirestoreSettings;
import com.google.firebase.firestore.ListenerRegistration;
import com.google.firebase.functions.FirebaseFunctions;
import com.google.firebase.functions.FirebaseFunctionsException;
import com.google.firebase.functions.HttpsCallableResult;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageException;
import com.google.firebase.storage.StorageMetadata;
import com.google.firebase.storage.StorageReference;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class CloudApi {
    private static CloudApi instance;

    public final AppPreferences session;
    public final FileLogger logger;
    final ProfileMapper mapper;
    /**
     * Names of log files already handed to uploadLog in this process. Every LogUploadTask shares
     * it, so a later pass does not send a file again while its upload may still be running.
     */
    static CopyOnWriteArrayList<String> uploadedLogs = new CopyOnWriteArrayList<>();

    /**
     * Cached profile of the current user; uploadOfflineJourneys reads its profilePhotoName to
     * decide whether the stored photo still needs uploading.
     */
    UserModel user;
    ListenerRegistration userRegistration;
    ListenerRegistration offlineJourneysRegistration;
    List<ApiCall<UserModel>> pendingUserCalls;

    final FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
    final FirebaseAuth auth = FirebaseAuth.getInstance();
    final StorageReference storageRoot = FirebaseStorage.getInstance().getReference();
    final FirebaseFunctions functions = FirebaseFunctions.getInstance();

    private FirebaseFirestore firestore;
    private final String firmwareFolder;

    /**
     * A single backend operation. perform receives the Single's emitter and may finish it later
     * from a Firebase completion listener rather than before returning.
     */
    public interface ApiCall<T> {
        void perform(SingleEmitter<T> e) throws Exception;
    }

    /**
     * The arguments are used only when the instance is first built; every later call ignores them
     * and returns the same instance. The null check is not synchronized.
     */
    public static CloudApi getInstance(AppPreferences session, FileLogger logger, ProfileMapper mapper) {
        if (instance == null) {
            instance = new CloudApi(session, logger, mapper);
        }

        return instance;
    }

    private CloudApi(AppPreferences session, FileLogger logger, ProfileMapper mapper) {
        this.firmwareFolder = "Firmwares";
        this.session = session;
        this.logger = logger;
        this.mapper = mapper;
    }

    /**
     * Firestore is created on first use and configured right away, because Firestore accepts
     * settings only before any other use of the instance. In this class every Firestore path comes
     * through here.
     */
    public final FirebaseFirestore getFirestore() {
        if (firestore == null) {
            firestore = FirebaseFirestore.getInstance();

            FirebaseFirestoreSettings settings = new FirebaseFirestoreSettings.Builder()
                    .setPersistenceEnabled(true)
                    .setTimestampsInSnapshotsEnabled(true)
                    .build();
            firestore.setFirestoreSettings(settings);
        }
        return firestore;
    }

    @SuppressWarnings("ThrowableResultOfMethodCallIgnored")
    final WelvatraException translateException(Exception e) {
        if (e == null) {
            e = WelvatraException.generic();
        }

        WelvatraException ex = WelvatraException.fromMessage(e.getMessage());

        if (e instanceof FirebaseAuthWeakPasswordException) {
            FirebaseAuthWeakPasswordException weakPassword = (FirebaseAuthWeakPasswordException) e;
            logger.logWithStack("code: " + weakPassword.getErrorCode()
                    + ", message: " + e.getMessage()
                    + ", reason: " + weakPassword.getReason(), Log.INFO);
            ex.resMessage = R.string.weak_password;
            ex.addExtras(new Object[]{weakPassword.getReason()});
        }

        else if (e instanceof FirebaseAuthInvalidCredentialsException) {
            FirebaseAuthInvalidCredentialsException invalidCredentials = (FirebaseAuthInvalidCredentialsException) e;
            logger.logWithStack("code: " + invalidCredentials.getErrorCode()
                    + ", message: " + e.getMessage(), Log.INFO);
            // Unlike the other branches, this one discards the message-based exception and builds
            // a new one.
            ex = new WelvatraException(23, R.string.error_incorrect_password, "wrong password");
        }

        else if (e instanceof FirebaseAuthUserCollisionException) {
            FirebaseAuthUserCollisionException collision = (FirebaseAuthUserCollisionException) e;
            logger.logWithStack("code: " + collision.getErrorCode()
                    + ", message: " + e.getMessage(), Log.INFO);
            ex.resMessage = R.string.email_taken;
        }

        else if (e instanceof FirebaseAuthException) {
            FirebaseAuthException authException = (FirebaseAuthException) e;
            logger.logWithStack("code " + authException.getErrorCode() + ", message " + e.getMessage(), Log.INFO);
        }

        else if (e instanceof FirebaseFirestoreException) {
            FirebaseFirestoreException firestoreException = (FirebaseFirestoreException) e;
            logger.logWithStack("code: " + firestoreException.getCode() + ", message: " + e.getMessage(), Log.INFO);
            if (firestoreException.getCode() == FirebaseFirestoreException.Code.NOT_FOUND) {
                ex = WelvatraException.notFound();
            }
        }

        else if (e instanceof StorageException) {
            StorageException storageException = (StorageException) e;
            logger.logWithStack("code: " + storageException.getErrorCode()
                    + ", http code: " + storageException.getHttpResultCode()
                    + ", isRecoverableException: " + storageException.getIsRecoverableException()
                    + ", message: " + e.getMessage(), Log.INFO);
        }

        else if (e instanceof FirebaseFunctionsException) {
            FirebaseFunctionsException functionsException = (FirebaseFunctionsException) e;
            logger.logWithStack("code: " + functionsException.getCode()
                    + ", details: " + functionsException.getDetails()
                    + ", message: " + e.getMessage(), Log.INFO);
        }

        return ex;
    }

    public final String getUserId() {
        // Null when no one is signed in; every per-user Storage and Firestore path below is built
        // from this id.
        return auth.getCurrentUser() != null ? auth.getCurrentUser().getUid() : null;
    }

    public final <T> Single<T> execute(ApiCall<T> call) {
        // Single.create defers the work: nothing runs until the returned Single is subscribed, and
        // each new subscription hands a fresh emitter to SubscribeWrapper.
        return Single.create(new SubscribeWrapper<>(this, call));
    }

    static void notifyError(SingleEmitter emitter, WelvatraException error) {
        emitter.onError(error);
    }

    final StorageReference getProfilePhotoRef() {
        return storageRoot.child("ProfilePhotos").child(getUserId());
    }

    final void uploadProfilePhoto(File photo, Context ctx, SingleEmitter<UserModel> emitter) {
        // The name is saved in the session before the upload starts, so if the upload never
        // completes, uploadOfflineJourneys sees that it differs from user.profilePhotoName and
        // uploads the photo again. That retry passes a null emitter.
        session.setProfilePhoto(photo.getName());
        StorageReference upload = getProfilePhotoRef().child(photo.getName());
        upload.putFile(Uri.fromFile(photo)).addOnCompleteListener(new PhotoUploadListener(this, photo, ctx, emitter));
    }

    final void removeProfilePhoto(File photo) {
        // If a local copy exists but cannot be deleted, nothing is recorded and the remote object
        // is kept; a missing local file still goes on to the remote delete.
        if (photo.exists() && !photo.delete()) {
            return;
        }

        // The pending delete is recorded first, so uploadOfflineJourneys can replay it through
        // getProfilePhotoDeletes.
        session.setProfilePhotoDelete(photo.getName(), photo.getPath());
        StorageReference remove = getProfilePhotoRef().child(photo.getName());
        remove.delete().addOnSuccessListener(new FileSuccessListener(this, photo)).addOnFailureListener(new ProfilePhotoDeleteFailureListener(this, photo));
    }

    final CollectionReference getOfflineJourneysCollection() {
        return getUserDocument().collection("OfflineJourneys");
    }

    /**
     * One sync pass, in this order: fetch remote journey metadata, upload local journeys, replay
     * pending journey deletes, replay pending photo deletes, then upload a changed profile photo.
     * Each step only starts asynchronous Firebase work, so the method returns before any of it
     * completes. The journey directory must exist, and user must be loaded whenever a photo name
     * is stored, because both are dereferenced.
     */
    final void uploadOfflineJourneys(JourneyDataManager journeyStore, Context ctx) {
        FileLogger.flush();

        // Upload metadata for downloaded journeys
        getOfflineJourneysCollection().get().addOnCompleteListener(new OfflineJourneysDownloadListener(this, journeyStore));

        // Upload offline journeys
        File directory = journeyStore.getJourneyDirectory();
        File[] list = directory.listFiles();
        Set<String> uploads = journeyStore.prefs.getOfflineJourneysUploads();
        for (File file : list) uploads.add(file.getName());

        new StringBuilder().append("offline journeys to upload ").append(uploads);
        FileLogger.flush();

        for (String name : uploads) {
            File file = new File(directory, name);
            // Names without .json are read and saved again through saveOfflineJourney, and only
            // .json files are uploaded directly. A journey that cannot be read is logged and left
            // alone.
            if (!name.endsWith(".json")) {
                JourneyData journey = journeyStore.readJourney(file);
                if (journey != null) {
                    journeyStore.saveOfflineJourney(journey);
                } else {
                    journeyStore.logger.logWithStack("error loading journey " + file, Log.INFO);
                }
            } else {
                journeyStore.webApi.uploadOfflineJourney(file);
            }
        }

        // Delete journeys
        Map<String, String> deletes = session.getOfflineJourneysDeletes();
        new StringBuilder().append("offline journeys to delete ").append(deletes);
        FileLogger.flush();
        for (Map.Entry<String, String> entry : deletes.entrySet()) {
            // The keys carry a preference prefix, which is stripped to get the journey name:
            // offlineJourneysDelete-trip1.json becomes trip1.json.
            deleteOfflineJourney(entry.getKey().replace("offlineJourneysDelete-", ""));
        }

        // Delete profile photos
        List<String> photoDeletes = session.getProfilePhotoDeletes();
        new StringBuilder().append("profile photos to delete ").append(photoDeletes);
        FileLogger.flush();
        for (String name : photoDeletes) {
            File photoFile = new File(ctx.getFilesDir(), name);
            removeProfilePhoto(photoFile);
        }

        // Upload profile photo
        String photo = session.getProfilePhoto();
        FileLogger.flush();
        // Uploads only when the stored name differs from the cached user's photo; a null name
        // means there is nothing to upload.
        if (photo != null && !photo.equals(user.profilePhotoName)) {
            File photoFile = new File(ctx.getFilesDir(), photo);
            uploadProfilePhoto(photoFile, ctx, null);
        }
    }

    /**
     * Returns the text after the last slash. For example, Journeys/uid/a.json gives a.json, and
     * a/b/ gives b because split drops trailing empty strings. A string with no slash is returned
     * whole.
     */
    static String lastSegment(String path) {
        String[] split = path.split("/");
        return split[split.length - 1];
    }

    /**
     * Downloads one journey from Journeys/<uid>/ into dir, under the last segment of path.
     * FileDownloadListener receives the temporary copy, the name and the target file.
     */
    final void downloadOfflineJourney(File dir, String path) {
        new StringBuilder().append("dowloadOfflineJourney ").append(dir).append(" path ").append(path);
        FileLogger.flush();
        String fn = lastSegment(path);
        // a journey deleted on this phone whose server delete is still pending is not brought back
        if (!TextUtils.isEmpty(session.getOfflineJourneyDelete(fn))) {
            session.setOfflineJourneyDownload(fn, null);
            return;
        }
        File file = new File(dir, fn);
        File toDelete = new File(dir, fn + ".tmp");
        if (file.exists()) {
            // An existing copy is moved aside to name.tmp instead of being overwritten, and that
            // file is passed to the listener.
            file.renameTo(toDelete);
        }

        // The path is recorded as a pending download before the transfer starts.
        session.setOfflineJourneyDownload(fn, path);
        getJourneysRef().child(fn).getFile(file).addOnCompleteListener(new FileDownloadListener(this, toDelete, fn, file));
    }

    /**
     * The session value for a file name has three states. Empty means the file itself is not
     * uploaded yet, so it goes to Journeys/<uid>/ as JSON. Any other value except done is the
     * stored download URL, so only the Firestore metadata is written. done means nothing is left
     * to do.
     */
    public final void uploadOfflineJourney(File f) {
        new StringBuilder().append("uploadOfflineJourney ").append(f);
        FileLogger.flush();
        String offlineJourneyUpload = session.getOfflineJourneyUpload(f.getName());
        if (!TextUtils.isEmpty(offlineJourneyUpload)) {
            // need to upload metadata
            if (!offlineJourneyUpload.equals("done")) {
                uploadOfflineJourneyMetadata(f.getName(), offlineJourneyUpload);
            }
        } else {
            StorageMetadata metadata = new StorageMetadata.Builder()
                    .setContentType("application/json")
                    .build();
            getJourneysRef().child(f.getName()).putFile(Uri.fromFile(f), metadata).addOnCompleteListener(new FileUploadListener(this, f));
        }
    }

    /**
     * Writes a document named after the journey in OfflineJourneys that holds only downloadUrl;
     * set replaces any earlier document with that name.
     */
    final void uploadOfflineJourneyMetadata(String name, String downloadUrl) {
        Map<String, Object> map = new HashMap<>();
        map.put("downloadUrl", downloadUrl);

        new StringBuilder().append("uploadOfflineJourneyMetadata ").append(map);
        FileLogger.flush();

        getOfflineJourneysCollection()
                .document(name)
                .set(map)
                .addOnCompleteListener(new JourneyMetadataUploadListener(this, name));
    }

    /**
     * The session delete value chooses the route. If it is empty or done, the journey is marked
     * done and its document is read first and handed to FileUrlUpdateListener. Any other value is
     * taken as the download URL, and the document is deleted directly.
     */
    public final void deleteOfflineJourney(String name) {
        FileLogger.flush();
        String delete = session.getOfflineJourneyDelete(name);
        DocumentReference doc = getOfflineJourneysCollection().document(name);

        if (TextUtils.isEmpty(delete) || delete.equals("done")) {
            session.setOfflineJourneyDelete(name, "done");
            doc.get().addOnCompleteListener(new FileUrlUpdateListener(this, name, doc));
        } else {
            deleteJourneyDocument(doc, delete);
        }
    }

    final void deleteJourneyDocument(DocumentReference doc, String downloadUrl) {
        doc.delete().addOnCompleteListener(new DocumentDeleteListener(this, doc, downloadUrl));
    }

    final StorageReference getJourneysRef() {
        return storageRoot.child("Journeys").child(getUserId());
    }

    final DocumentReference getUserDocument() {
        // Users/<uid> is the parent of the OfflineJourneys, Favourites and RecentSearches
        // collections.
        return getFirestore().collection("Users").document(getUserId());
    }

    /**
     * Uploads old logs on the AsyncTask background thread; the first parameter is the log now
     * being written, and it is skipped. Each stage deletes its input after writing its output, so
     * a pass that stops early leaves the latest stage on disk for the next pass to resume: a .zip
     * is encrypted, and any other leftover such as .enc is uploaded.
     */
    public static final class LogUploadTask extends AsyncTask<File, Void, Void> {
        final FileLogger logger;
        final AppPreferences session;
        final File logDir;
        final CloudApi api;

        public LogUploadTask(CloudApi api, FileLogger logger, AppPreferences session, File logDir) {
            this.api = api;
            this.logger = logger;
            this.session = session;
            this.logDir = logDir;
        }

        @SuppressWarnings("all")
        @Override
        protected Void doInBackground(File... params) {
            try {
                // upload all non-empty logs except current (first parameter)
                File last = params[0];
                File[] files = logDir.listFiles(other -> !other.getName().equals(last.getName()) && other.length() > 0L);
                for (File file : files) {
                    logger.logWithStack("file " + file.getName(), Log.INFO);

                    if (file.getName().endsWith("txt")) {
                        List<File> list = Lists.newArrayList(file);

                        // Names that do not match the whole pattern are split into parts before
                        // zipping; matching names go through as one piece.
                        if (!file.getName().matches("-\\d*.txt")) {
                            list = splitLogFile(api, file);
                        }

                        for (File part : list) {
                            File zip = zipLogFile(api, part);
                            File encrypt = encryptLogFile(api, zip);
                            uploadLog(api, encrypt);
                        }
                    } else if (file.getName().endsWith("zip")) {
                        File encrypt = encryptLogFile(api, file);
                        uploadLog(api, encrypt);
                    } else if (file.getName().endsWith("") && !(uploadedLogs.contains(file.getName()))) {
                        uploadLog(api, file);
                    }
                }
            } catch (Exception e) {
                // One failure ends the whole pass; the remaining files wait for a later run.
                Log.e("WELVATRA", "" + e.getMessage());
                logger.logWithStack("Api.java:786 " + e.getMessage() + "\n" + Arrays.toString(e.getStackTrace()), Log.INFO);
            }

            return null;
        }

        /**
         * Copies the log line by line into numbered sibling parts and starts a new part once the
         * characters counted exceed 1024*1024 (1,048,576); line breaks are not counted. For
         * example, app.txt becomes app-0.txt, app-1.txt and so on. The last part is always added,
         * so it can be empty when the final line triggered a rollover. The original is deleted
         * afterwards.
         */
        private static List<File> splitLogFile(CloudApi api, File file) throws IOException {
            api.logger.logWithStack("splitting file " + file, Log.INFO);

            BufferedReader r = new BufferedReader(new FileReader(file));
            List<File> files = new ArrayList<>();
            int length = 0;
            int index = 0;

            String suffix = String.format("%d", index);
            String partName = file.getName().replace(".txt", "-" + suffix + ".txt");
            File current = new File(file.getParentFile().getPath(), partName);
            BufferedWriter output = new BufferedWriter(new FileWriter(current));

            String line;
            while ((line = r.readLine()) != null) {
                output.append(line);
                output.newLine();
                length += line.length();

                if (length > 1024 * 1024) {
                    output.close();
                    files.add(current);
                    index++;

                    String nextSuffix = String.format("%d", index);
                    String nextPartName = file.getName().replace(".txt", "-" + nextSuffix + ".txt");
                    current = new File(file.getParentFile().getPath(), nextPartName);
                    output = new BufferedWriter(new FileWriter(current));
                    length = 0;
                }
            }

            r.close();
            output.close();
            files.add(current);
            file.delete(); // delete original
            return files;
        }

        /**
         * Wraps the log in a zip with a single entry named after the log, written to the same path
         * plus .zip. The whole file is read into memory, and the input is deleted afterwards.
         */
        private static File zipLogFile(CloudApi api, File log) throws Exception {
            api.logger.logWithStack("size = " + log.length(), Log.INFO);

            File f = new File(log.getPath() + ".zip");
            FileOutputStream out = new FileOutputStream(f);
            ZipOutputStream zipOut = new ZipOutputStream(new BufferedOutputStream(out));
            ZipEntry entry = new ZipEntry(log.getName());
            zipOut.putNextEntry(entry);
            byte[] bytes = IOUtils.toByteArray(new FileInputStream(log));
            zipOut.write(bytes);
            zipOut.close();
            boolean delete = log.delete();
            api.logger.logWithStack("log " + log.getName() + (delete ? " deleted" : "failed") , Log.INFO);
            return f;
        }

        /**
         * Encrypts the whole file with FormatUtils.aesCrypt, writes the result to the same path
         * plus .enc, then deletes the input.
         */
        private static File encryptLogFile(CloudApi api, File log) throws Exception {
            byte[] bytes = IOUtils.toByteArray(new FileInputStream(log));
            // key and IV parts
            byte[] encrypt = FormatUtils.aesCrypt(bytes,
                    Bytes.concat(new byte[11],
                    new byte[10],
                    new byte[4],
                    new byte[7]),
                    Bytes.concat(new byte[8],
                    new byte[4],
                    new byte[4]), true);
            File f = new File(log.getPath() + ".enc");
            BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(f));
            out.write(encrypt);
            out.close();

            boolean delete = log.delete();
            api.logger.logWithStack("zip " + log.getName() + (delete ? " deleted" : "failed"), Log.INFO);
            return f;
        }

        @SuppressWarnings("ResultOfMethodCallIgnored")
        private static void uploadLog(CloudApi api, File log) {
            String id = api.getUserId();
            if (id == null) {
                id = "00000000000000000000_android";
            }
            new StringBuilder().append("upload file ").append(log);
            FileLogger.flush();
            uploadedLogs.add(log.getName());
            api.storageRoot.child("Logs").child(id).child(log.getName()).putFile(Uri.fromFile(log))
                    .addOnCompleteListener(new DeleteFileOnComplete(api, log));
        }
    }

    /**
     * Both user operations run as ApiCalls through execute, so neither starts until the Single is
     * subscribed.
     */
    public final Single<UserModel> saveUser(UserModel user) {
        return execute(new SaveUserTask(this, user));
    }

    public final Single<UserModel> loadUser(JourneyManager journeyManager, JourneyDataManager dataManager, Context context) {
        return execute(new LoadUserTask(this, journeyManager, dataManager, context));
    }

    /**
     * Fetches the URL with a plain HTTP GET and saves the body into dir under the last path
     * segment; for example, .../photos/me.jpg is saved as me.jpg. Returns null on any non-200
     * status or IOException, so callers must check for null.
     */
    final File downloadPhoto(Uri url, File dir) {
        try {
            new StringBuilder().append("downloadPhoto from ").append(url).append("").append(dir);
            FileLogger.flush();

            URL photoUrl = new URL(url.toString());
            HttpURLConnection urlConnection = (HttpURLConnection) photoUrl.openConnection();
            urlConnection.setRequestMethod("GET");
            urlConnection.connect();

            if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                File file = new File(dir, lastSegment(photoUrl.getPath()));
                FileOutputStream fileOutput = new FileOutputStream(file);
                InputStream inputStream = urlConnection.getInputStream();

                byte[] buffer = new byte[1024];
                int bufferLength;

                while ((bufferLength = inputStream.read(buffer)) != -1) {
                    fileOutput.write(buffer, 0, bufferLength);
                }

                fileOutput.close();
                inputStream.close();
                return file;
            } else {
                logger.logWithStack("Error downloading photo " + url, Log.INFO);
            }

        } catch (IOException e) {
            new StringBuilder().append("error saving photo ").append(e);
            FileLogger.flush();
        }

        return null;
    }

    /**
     * Compares dot-separated numeric versions part by part and returns -1, 0 or 1. For example,
     * 1.10 against 1.9 returns 1 because 10 > 9 numerically. 2.3.1 against 2.3 returns 1 because
     * the first version still has a part left, and 2.3 against 2.3 returns 0.
     */
    static int compareVersions(String version1, String version2) {
        Scanner s1 = new Scanner(version1);
        Scanner s2 = new Scanner(version2);
        s1.useDelimiter("\\.");
        s2.useDelimiter("\\.");

        while (s1.hasNextInt() && s2.hasNextInt()) {
            int v1 = s1.nextInt();
            int v2 = s2.nextInt();
            if (v1 < v2) {
                return -1;
            } else if (v1 > v2) {
                return 1;
            }
        }

        if (s1.hasNextInt()) {
            return 1;
        }

        return 0;
    }

    final CollectionReference getFavouritesCollection() {
        return getUserDocument().collection("Favourites");
    }

    public final Single<List<FavouriteAddress>> searchAddresses(String query) {
        return execute(new FavouriteAddressesFetcher(this, query));
    }

    /**
     * Keeps entries whose address, short address or label contains the query, ignoring case; all
     * three fields must be non-null. An empty or null query returns the input list itself, not a
     * copy. For example, the query HOME keeps a favourite labelled Home.
     */
    static List<FavouriteAddress> filterAddresses(List<FavouriteAddress> list, String s) {
        if (TextUtils.isEmpty(s)) {
            return list;
        }

        List<FavouriteAddress> filtered = new ArrayList<>();
        s = s.toLowerCase();
        for (FavouriteAddress a : list) {
            if (a.address.toLowerCase().contains(s)
                    || a.addressShort.toLowerCase().contains(s)
                    || a.label.toLowerCase().contains(s)) {
                filtered.add(a);
            }
        }

        return filtered;
    }

    /**
     * Filters on address and short address only, tolerating null fields, then sorts with the
     * newest lastUsed first. With an empty query, the list that was passed in is sorted in place
     * and returned. lastUsed must be non-null on every entry.
     */
    static List<RecentSearchAddress> filterAndSortSearches(List<RecentSearchAddress> list, String s) {
        if (!TextUtils.isEmpty(s)) {
            List<RecentSearchAddress> filtered = new ArrayList<>();
            s = s.toLowerCase();
            for (RecentSearchAddress a : list) {
                boolean addressMatches = a.address != null && a.address.toLowerCase().contains(s);
                boolean shortMatches = a.addressShort != null && a.addressShort.toLowerCase().contains(s);
                if (addressMatches || shortMatches) {
                    filtered.add(a);
                }
            }

            list = filtered;
        }

        Collections.sort(list, (a1, a2) -> a2.lastUsed.compareTo(a1.lastUsed));
        return list;
    }

    final CollectionReference getRecentSearchesCollection() {
        return getUserDocument().collection("RecentSearches");
    }

    @SuppressWarnings("unchecked")
    final static void handleSearchResult(SingleEmitter emitter, String query, Task task) {
        if (task.isSuccessful()) {
            List<SearchAddress> list = new ArrayList<>();
            Map<String, Object> data = (Map<String, Object>) ((HttpsCallableResult) task.getResult()).getData();
            String resultQuery = (String) data.get("query");

            for (Map<String, String> map : (List<Map<String, String>>) data.get("results")) {
                SearchAddress a = new SearchAddress();
                a.address = map.get("description");
                a.searchId = map.get("place_id");
                // The short form is the text before the first comma: A Street, B Town, C Land
                // gives A Street. A description without commas is kept whole.
                a.addressShort = a.address.split(",")[0];
                list.add(a);
            }

            emitter.onSuccess(new AddressList(resultQuery, list, SearchAddress.class));
        } else {
            emitter.onSuccess(new AddressList(query, new ArrayList<>(), SearchAddress.class));
        }
    }

    @SuppressLint("DefaultLocale")
    public final Single<Firmware> fetchFirmware(String appVersion, String deviceName) {
        // The firmware lookup by app version and device name runs as an ApiCall, so nothing is
        // queried until the Single is subscribed.
        return execute(new QueryFirmwaresByVersion(this, appVersion, deviceName));
    }
}
