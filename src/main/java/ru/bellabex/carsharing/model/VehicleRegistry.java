/*
 * Keeps the shared list of cars shown by the app, merges fresh lists into it by IMEI, and orders
 * it by route distance. updateVehicles keeps matching old objects, drops vanished ones, appends
 * new ones, reloads route and address on every car, then sorts. The static loadImage and
 * iconForModel pick car pictures either from bundled drawables or from a remote image base, and
 * the lookup helpers search the current list.
 */
package ru.bellabex.carsharing.model;

import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import ru.bellabex.carsharing.App;
import ru.bellabex.carsharing.helpers.GlideUtils;
import ru.bellabex.carsharing.services.rabbit.RabbitReceiver;
import ru.bellabex.carsharing.smartwheels.R;

public class VehicleRegistry {

    /**
     * The objectType value that VehicleParser turns into a Vehicle; every other value gives a
     * BasicVehicle.
     */
    public static int smartObjectType = 1;
    /**
     * Sorted by route distance after each updateVehicles call; FilterState reads it directly.
     */
    public ArrayList<Car> vehicles = new ArrayList<>();
    private static VehicleRegistry instance;
    public static int selectedIndex;
    /**
     * Set to the list size at the end of each merge.
     */
    public int vehicleCount;
    public int initCount = 0;

    /**
     * Example: old [A, B] and new [B2, C], with B2 sharing B's IMEI, keeps the old B object, drops
     * A and appends C, giving [B, C] before sorting. Matched cars are removed from the caller's
     * newVehicles list, so that list is changed by this call.
     */
    public void updateVehicles(final Context context, ArrayList<Car> newVehicles) {
        for (int i = 0; i < vehicles.size(); i++) {
            boolean removeOld = true;
            Car oldVehicle = vehicles.get(i);
            for (int j = 0; j < newVehicles.size(); j++) {
                Car newVehicle = newVehicles.get(j);
                if (newVehicle.getImei().equals(oldVehicle.getImei())) {
                    // Removing the match means later old cars are not compared against it and only
                    // unmatched cars are appended below; the break stops at the first IMEI match.
                    newVehicles.remove(newVehicle);
                    removeOld = false;
                    break;
                }
            }
            if (removeOld) {
                vehicles.remove(oldVehicle);
                // Stepping back makes up for the shift after removal, so the next old car is not
                // skipped.
                i--;
            }
        }
        vehicles.addAll(newVehicles);
        vehicleCount = vehicles.size();
        // Every car, kept or new, reloads its route and address on each update. In the smartwheels
        // flavor, one "init" response goes out per car and initCount grows by the car count
        // without being reset.
        for (int i = 0; i < vehicles.size(); i++) {
            if ("smartwheels".equals(App.flavorName)) {
                initCount++;
                RabbitReceiver.sendResponse(context, "init", true, 0, new Intent());
            }
            Car car = vehicles.get(i);
            // The sort below reads getRouteInfo, so whatever routes are present when it runs
            // decide the order.
            car.loadRouteInfo();
            car.loadAddress();
        }
        // Cars are ordered by route distance. Cars without a route come after those with it.
        Collections.sort(vehicles, new Comparator() {
            @Override
            public int compare(Object obj1, Object obj2) {
                return compareByDistance((Car) obj1, (Car) obj2);
            }

            public int compareByDistance(Car obj1, Car obj2) {
                RouteInfo route1 = obj1.getRouteInfo();
                RouteInfo route2 = obj2.getRouteInfo();
                if (route1 == null || route2 == null) {
                    // Two missing routes compare as equal and, because Collections.sort is stable,
                    // keep their merged order.
                    return Boolean.compare(route1 == null, route2 == null);
                } else {
                    // Distances compare as ints in ascending order, so the nearest car comes
                    // first.
                    return Integer.valueOf(route1.getDistance()).compareTo(route2.getDistance());
                }
            }
        });
    }

    /**
     * Creates the registry on the first call; every later call returns that same object.
     */
    public static VehicleRegistry getInstance() {
        if (instance == null) {
            instance = new VehicleRegistry();
        }
        return instance;
    }

    /**
     * Builds six fixed demo cars on a new thread, one Vehicle and five BasicVehicles, then merges
     * them through updateVehicles and sends a "car_list" response from that same thread.
     */
    public void loadDemoVehicles(final Context context) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                ArrayList<Car> vehicles = new ArrayList<>();
                // This one list instance is passed to every demo car.
                ArrayList<Integer> tariffIds = new ArrayList<>();
                tariffIds.add(127);
                tariffIds.add(136);
                tariffIds.add(140);
                tariffIds.add(143);
                vehicles.add(new Vehicle(
                        "0",
                        "Super",
                        "Самокат",
                        "123",
                        0,
                        "44",
                        "23",
                        "777",
                        new LatLng(54.720152, 20.488708),
                        "vin",
                        "white",
                        "Rocket fuel",
                        "20",
                        "",
                        "",
                        "",
                        tariffIds
                ));
                vehicles.add(new BasicVehicle(
                        "1",
                        "Porsche",
                        "Cayenne",
                        "DEMO",
                        2,
                        "88",
                        "58",
                        "100",
                        new LatLng(54.719496, 20.501935),
                        "vin",
                        "white",
                        "Rocket fuel",
                        "20",
                        "",
                        "",
                        "",
                        tariffIds
                ));
                vehicles.add(new BasicVehicle(
                        "2",
                        "BMW",
                        "GT-F07",
                        "DEMO",
                        3,
                        "88",
                        "58",
                        "101",
                        new LatLng(54.882399, 20.584795),
                        "vin",
                        "white",
                        "Rocket fuel",
                        "20",
                        "",
                        "",
                        "",
                        tariffIds
                ));
                vehicles.add(new BasicVehicle(
                        "3",
                        "Hyundai",
                        "Solaris",
                        "000001",
                        1,
                        "88",
                        "51",
                        "1",
                        new LatLng(54.695851, 20.506400),
                        "vin",
                        "white",
                        "Rocket fuel",
                        "20",
                        "",
                        "",
                        "",
                        tariffIds
                ));
                vehicles.add(new BasicVehicle(
                        "4",
                        "Volkswagen",
                        "Polo",
                        "000002",
                        3,
                        "88",
                        "52",
                        "2",
                        new LatLng(54.711421, 20.511435),
                        "vin",
                        "white",
                        "Rocket fuel",
                        "20",
                        "",
                        "",
                        "",
                        tariffIds
                ));
                vehicles.add(new BasicVehicle(
                        "5",
                        "Kia",
                        "Rio",
                        "000003",
                        1,
                        "88",
                        "53",
                        "3",
                        new LatLng(54.720378, 20.500895),
                        "vin",
                        "white",
                        "Rocket fuel",
                        "20",
                        "",
                        "",
                        "",
                        tariffIds
                ));
                updateVehicles(context, vehicles);
                RabbitReceiver.sendResponse(context, "car_list", true, 0, new Intent());
            }
        }).start();
    }

    /**
     * Matches the full "manufacturer model" text exactly, case included; unknown text gives 0.
     */
    private static int iconForModel(String model) {
        switch (model) {
            case "Porsche Cayenne": return R.drawable.cayenne;
            case "BMW GT-F07": return R.drawable.bmw;
            case "Hyundai Solaris": return R.drawable.solaris;
            case "Volkswagen Polo": return R.drawable.polo;
            case "Kia Rio": return R.drawable.rio;
            default: return 0;
        }
    }

    /**
     * The smartwheels flavor uses bundled drawables only and ignores photoPath, photoCreatedAt and
     * infinityMode. Other flavors load from the images_url base.
     */
    public static void loadImage(ImageView imageView, boolean scooter, String model, String photoPath, String photoCreatedAt, boolean infinityMode) {
        int placeholderRes;
        if ("smartwheels".equals(App.flavorName)) {
            int carImage;
            if (scooter) {
                carImage = R.drawable.img_scooter;
            } else {
                carImage = iconForModel(model);
            }
            // The model drawable is set at once, then Glide loads carImage into the same view,
            // which for a scooter replaces it with the scooter picture; skipMemoryCache makes
            // Glide decode it again instead of reusing its memory cache.
            imageView.setImageResource(iconForModel(model));
            GlideUtils.getRequestManager(imageView.getContext().getApplicationContext()).load(carImage).skipMemoryCache(true).into(imageView);
        } else {
            String imgUrl = "";
            // An empty photoPath falls back to a fixed file per known model, matched lowercased. An
            // unknown model leaves imgUrl empty.
            if (photoPath.isEmpty()) {
                switch (model.toLowerCase()) {
                    case "kia rio":
                        imgUrl = imageView.getContext().getString(R.string.images_url) + "/rio.png";
                        break;
                    case "bmw gt-f07":
                        imgUrl = imageView.getContext().getString(R.string.images_url) + "/bmw-gt-f07.png";
                        break;
                    case "hyundai solaris":
                        imgUrl = imageView.getContext().getString(R.string.images_url) + "/solaris.png";
                        break;
                    case "volkswagen polo":
                        imgUrl = imageView.getContext().getString(R.string.images_url) + "/polo.png";
                        break;
                    case "porsche cayenne":
                        imgUrl = imageView.getContext().getString(R.string.images_url) + "/cayenne.png";
                        break;
                    case "lada largus":
                        imgUrl = imageView.getContext().getString(R.string.images_url) + "/largus.png";
                        break;
                }
            } else {
                imgUrl = imageView.getContext().getString(R.string.images_url) + "/" + photoPath;
            }
            // Scooters get the infinity-loop or the plain scooter picture depending on
            // infinityMode; cars get the generic preview.
            if (scooter) {
                if (infinityMode) {
                    placeholderRes = R.drawable.img_scooter_infinity_loop;
                }
                else {
                    placeholderRes = R.drawable.img_scooter;
                }
            }
            else {
                placeholderRes = R.drawable.img_car_preview;
            }
            // The signature ties Glide's cache entry to photoCreatedAt, so a changed timestamp
            // makes Glide fetch again even for the same URL. The placeholder shows while loading,
            // and the fallback covers a null model.
            GlideUtils.getRequestManager(
                    imageView.getContext().getApplicationContext())
                    .load(imgUrl)
                    .signature(new com.bumptech.glide.signature.ObjectKey(photoCreatedAt))
                    .placeholder(placeholderRes)
                    .fallback(placeholderRes)
                    .into(imageView);
        }
    }

    /**
     * Smart means an instance of Vehicle; BasicVehicle and any other Car type are not.
     */
    public static boolean isSmartVehicle(Car vehicle) {
        return vehicle instanceof Vehicle;
    }

    /**
     * Linear search that returns the first car with an equal id, or null.
     */
    public Car findById(String vehicleId) {
        for (Car car : vehicles) {
            if (car.getCarId().equals(vehicleId)) return car;
        }
        return null;
    }

    /**
     * Compares lowercased plates, so "a123bc" finds "A123BC"; a null argument throws.
     */
    public Car findByLicencePlate(String licensePlate) {
        for (Car car : vehicles) {
            if (car.getLicencePlate().toLowerCase().equals(licensePlate.toLowerCase())) return car;
        }
        return null;
    }

    /**
     * An empty list gives false; the loop stops at the first Vehicle it finds.
     */
    public boolean hasSmartVehicles() {
        boolean has = false;
        if (vehicles.size() != 0) {
            for (Car vehicle : vehicles) {
                if (vehicle instanceof Vehicle) {
                    has = true;
                    break;
                }
            }
        }
        return has;
    }

    /**
     * An empty list gives true; the loop stops at the first BasicVehicle it finds.
     */
    public boolean hasNoBasicVehicles() {
        boolean hasNo = true;
        if (vehicles.size() != 0) {
            for (Car vehicle : vehicles) {
                if (vehicle instanceof BasicVehicle) {
                    hasNo = false;
                    break;
                }
            }
        }
        return hasNo;
    }
}
